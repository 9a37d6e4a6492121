/*
 * Exercises ProfileService and ProfileGestor on a small catalogue of companies, systems, modules,
 * options and functions inserted by `seed`. The builders compose a profile tree: profile, then
 * company-system links, modules, options with child options, and their functions. `create` sends
 * that tree to `transCreateProfile` for company 1, and `items`, `functions` and `systems` read the
 * written rows back as sorted strings. Each test writes profiles under its own ids (CP, HR, UP,
 * SP, EP, MP, RP, AP, DP, NP), so tests do not read one another's profile rows.
 */
package ec.com.smx.frameworkv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.gestor.impl.ProfileGestor;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDtoId;
import ec.com.smx.frameworkv2.multicompany.dto.ViewSystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.ProfileAccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.ProfileAccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDtoId;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ViewItemAccessDto;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemSetDtoId;
import ec.com.smx.frameworkv2.security.struct.UserSessionInfoEST;
import ec.com.smx.frameworkv2.vo.ProfileVO;

/**
 * ProfileService's jobs on a small catalogue: system SA (modules M1: O1 > O11, O2; M2: O3), system SB
 * (M3: O4), disabled system SX; functions F1, F2 (and disabled F9) on O1, F3 on O11.
 */
public class ProfileServiceTest extends FrameworkTestBase {

	/**
	 * Static because JUnit creates a new instance for every test method; an instance field would
	 * be false each time and the inserts would run again.
	 */
	private static boolean seeded;

	@Autowired
	private IProfileService profileService;

	@Autowired
	private ProfileGestor profileGestor;

	@Before
	public void seed() {
		if (seeded) {
			return;
		}
		seeded = true;
		// Company 1 is linked to SA and SB and company 2 to none. SX and F9 are disabled. O11 is
		// the only child option (parent O1). O1 has no target and O3's target type is SEPARATOR;
		// the menu and catalogue tests depend on these values.
		sql("INSERT INTO KSEMPTCOMPANY VALUES (1,'C1'),(2,'C2')",
				"INSERT INTO KSEMPTSYSTEM (SYSID,SYSNOM,SYSTEMSTATUS) VALUES ('SA','Alfa',true),('SB','Beta',true),('SX','Off',false)",
				"INSERT INTO KSEMPTCOMSYS (COMID,SYSID,COMSYSSTATUS) VALUES (1,'SA',true),(1,'SB',true)",
				"INSERT INTO KSSEGTACCITESET (ACCITESETID,SYSID,ACCITESETNOM,ACCITESETORD,ACCITESETSTATUS) VALUES"
						+ " ('M1','SA','Mod1',1,true),('M2','SA','Mod2',2,true),('M3','SB','Mod3',1,true)",
				"INSERT INTO KSSEGTACCITE (ACCITEID,SYSID,ACCITENOM,ACCITESETID,ACCITEPADID,ACCITEORD,ACCESSITEMPANELORDER,ACCITESTATUS,ACCITETAR,TARTYPID) VALUES"
						+ " ('O1','SA','Opt1','M1',null,1,1,true,null,null),('O11','SA','Opt11','M1','O1',1,1,true,'/o11','URL'),"
						+ " ('O2','SA','Opt2','M1',null,2,2,true,'frm2','FORM'),('O3','SA','Opt3','M2',null,1,1,true,null,'SEPARATOR'),"
						+ " ('O4','SB','Opt4','M3',null,1,1,true,'/o4','URL')",
				"INSERT INTO KSSEGTACCITEFUN (ACCITEFUNID,ACCITEID,SYSID,ACCITEFUNNOM,ACCITEFUNSTATUS) VALUES"
						+ " ('F1','O1','SA','Fun1',true),('F2','O1','SA','Fun2',true),('F3','O11','SA','Fun3',true),('F9','O1','SA','Off',false)");
	}

	private void sql(String... statements) {
		for (String statement : statements) {
			// Each statement is run with `execute`, in the order given.
			jdbc.execute(statement);
		}
	}

	// ------------------------------------------------------------------ tree builders

	private static ProfileDto profile(String id, String parent) {
		ProfileDto profile = new ProfileDto();
		profile.getId().setProfileId(id);
		profile.setProfileName("Perfil " + id);
		profile.setProfileParentId(parent);
		profile.setProfileTypeValue("T");
		profile.setProfileTypeCode(1);
		profile.setUserId("ADMIN");
		return profile;
	}

	private static ProfileDto withSystems(ProfileDto profile, ProfileCompanySystemDto... systems) {
		// Copied into an ArrayList so the list can grow and shrink, which the fixed-size list of
		// `Arrays.asList` cannot.
		profile.setProfileCompanySystems(new ArrayList<ProfileCompanySystemDto>(Arrays.asList(systems)));
		return profile;
	}

	private static ProfileCompanySystemDto system(String profileId, String systemId, ViewProfileAccessItemSetDto... modules) {
		// Every link is for company 1 and starts with status true; a test switches a status off
		// afterwards when it needs to.
		ProfileCompanySystemDto pcs = new ProfileCompanySystemDto();
		pcs.getId().setCompanyId(1);
		pcs.getId().setProfileId(profileId);
		pcs.getId().setSystemId(systemId);
		pcs.setProfileCompanySystemStatus(true);
		pcs.setViewProfileAccessItemSets(new ArrayList<ViewProfileAccessItemSetDto>(Arrays.asList(modules)));
		return pcs;
	}

	private static ViewProfileAccessItemSetDto module(String profileId, String systemId, String moduleId, ViewProfileAccessItemDto... options) {
		// The module key repeats the company, profile and system of the link it sits under, so
		// every level of the tree carries the full key.
		ViewProfileAccessItemSetDto set = new ViewProfileAccessItemSetDto();
		set.getId().setCompanyId(1);
		set.getId().setProfileId(profileId);
		set.getId().setSystemId(systemId);
		set.getId().setAccessItemSetId(moduleId);
		set.setViewProfileAccessItems(new ArrayList<ViewProfileAccessItemDto>(Arrays.asList(options)));
		return set;
	}

	private static ViewProfileAccessItemDto option(String profileId, String systemId, String itemId, boolean optional, String... functions) {
		// Options are never delegable as built here. Each function gets both the profile-function
		// key and the catalogue function key, and takes the option's optional flag.
		ViewProfileAccessItemDto option = new ViewProfileAccessItemDto();
		option.getId().setCompanyId(1);
		option.getId().setProfileId(profileId);
		option.getId().setSystemId(systemId);
		option.getId().setAccessItemId(itemId);
		option.setIsOptional(optional);
		option.setIsDelegable(false);
		option.setProfileAccessItemsFunctions(new ArrayList<ProfileAccessItemFunctionDto>());
		for (String function : functions) {
			ProfileAccessItemFunctionDto paif = new ProfileAccessItemFunctionDto();
			paif.getId().setCompanyId(1);
			paif.getId().setProfileId(profileId);
			paif.getId().setSystemId(systemId);
			paif.getId().setAccessItemId(itemId);
			paif.getId().setAccessItemFunId(function);
			paif.setIsOptional(optional);
			paif.setAccessItemFunctionDto(new AccessItemFunctionDto());
			paif.getAccessItemFunctionDto().getId().setSystemId(systemId);
			paif.getAccessItemFunctionDto().getId().setAccessItemId(itemId);
			paif.getAccessItemFunctionDto().getId().setAccessItemFunId(function);
			option.getProfileAccessItemsFunctions().add(paif);
		}
		return option;
	}

	/** Creates profile p through the service: SA/M1 with O1 (F1, F2; child O11 with F3) and O2 (optional). */
	private void createStandardProfile(String p, String delegate) {
		// The delegate is created first, as a root profile, so it exists before O1 names it as a
		// delegate.
		if (delegate != null) {
			create(profile(delegate, null));
		}
		ViewProfileAccessItemDto o1 = option(p, "SA", "O1", false, "F1", "F2");
		// O11 is nested under O1 only through the list of child options; the parent link is not
		// set on the child.
		o1.setLstViewProfileAccessItem(new ArrayList<ViewProfileAccessItemDto>(Arrays.asList(option(p, "SA", "O11", false, "F3"))));
		if (delegate != null) {
			o1.setDelegateProfiles(new ArrayList<ProfileDto>(Arrays.asList(profile(delegate, null))));
		}
		create(withSystems(profile(p, null), system(p, "SA", module(p, "SA", "M1", o1, option(p, "SA", "O2", true)))));
	}

	private void create(ProfileDto profile) {
		ProfileVO vo = new ProfileVO();
		// Company 1 is the only company the created profiles are written for.
		vo.setCompanyId(1);
		vo.setBaseDTO(profile);
		profileService.transCreateProfile(vo);
	}

	/** "ITEM:status:delegable:optional:delegator" rows of KSSEGTPROACCITE for a profile. */
	private List<String> items(String profileId) {
		// `::text` casts the booleans, and a null flag reads '-'. Rows sort on the whole string,
		// which puts "O11:" before "O1:" as the expected lists show. For example, option O1 of CP,
		// active and delegable, reads "O1:true:true:false:CP".
		return jdbc.queryForList("SELECT ACCITEID||':'||STATUS||':'||COALESCE(ISDELEGABLE::text,'-')||':'||COALESCE(ISOPTIONAL::text,'-')||':'||COALESCE(PROFILEDELEGATORID,'-')"
				+ " FROM KSSEGTPROACCITE WHERE PROFILEID=? ORDER BY 1", String.class, profileId);
	}

	private List<String> functions(String profileId) {
		// Each function reads "OPTION.FUNCTION:status:optional", for example "O1.F1:true:false".
		return jdbc.queryForList("SELECT ACCITEID||'.'||ACCITEFUNID||':'||STATUS||':'||COALESCE(ISOPTIONAL::text,'-')"
				+ " FROM KSSEGTPROACCITEFUN WHERE PROFILEID=? ORDER BY 1", String.class, profileId);
	}

	private List<String> systems(String profileId) {
		// Each link reads "COMPANY.SYSTEM:status", for example "1.SA:true".
		return jdbc.queryForList("SELECT COMID||'.'||SYSID||':'||PROFILECOMPANYSYSTEMSTATUS FROM KSEMPTPROCOMSYS WHERE PROFILEID=? ORDER BY 1",
				String.class, profileId);
	}

	// ------------------------------------------------------------------ tests

	@Test
	public void transCreateProfileWritesSystemsOptionsChildrenFunctionsAndDelegates() {
		// Because a delegate is given, O1 is stored as delegable even though `option` builds it as
		// not delegable. O11 and O2 are not.
		createStandardProfile("CP", "CD");
		assertEquals(Arrays.asList("1.SA:true"), systems("CP"));
		assertEquals(Arrays.asList("O11:true:false:false:CP", "O1:true:true:false:CP", "O2:true:false:true:CP"), items("CP"));
		assertEquals(Arrays.asList("O1.F1:true:false", "O1.F2:true:false", "O11.F3:true:false"), functions("CP"));
		// the delegate gets the system and the option, not delegable, with CP as delegator, and no functions
		assertEquals(Arrays.asList("1.SA:true"), systems("CD"));
		assertEquals(Arrays.asList("O1:true:false:false:CP"), items("CD"));
		assertTrue(functions("CD").isEmpty());

		ProfileDto untyped = profile("CX", null);
		untyped.setProfileTypeValue(null);
		try {
			// A null type value makes creation throw FrameworkException, and no profile row is
			// left behind.
			create(untyped);
			fail();
		} catch (FrameworkException e) {
			assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM KSSEGTPROFILE WHERE PROFILEID='CX'"));
		}
	}

	@Test
	public void findProfileCountsSystemsAndSubProfilesAndClimbsToRoots() {
		create(profile("HR", null));
		create(profile("HC1", "HR"));
		create(profile("HC2", "HR"));
		create(profile("HG", "HC1"));
		create(profile("HOFF", "HR"));
		// HOFF is switched off after creation so the active filter has something to drop. HC1 gets
		// three links, one of them for company 2 with status false.
		sql("UPDATE KSSEGTPROFILE SET PROFILESTATUS=false WHERE PROFILEID='HOFF'",
				"INSERT INTO KSEMPTPROCOMSYS (COMID,PROFILEID,SYSID,PROFILECOMPANYSYSTEMSTATUS) VALUES (1,'HC1','SA',true),(1,'HC1','SB',true),(2,'HC1','SA',false)");

		ProfileVO vo = new ProfileVO();
		vo.setBaseDTO(new ProfileDto());
		vo.getBaseDTO().setProfileParentId("HR");
		vo.getBaseDTO().setProfileStatus(true);
		vo.setAllowCountSystems(true);
		vo.setAllowCountSubProfile(true);
		// Only the active children of HR are returned. HC1 counts 2 systems from its three seeded
		// links. HC2, with no links, gets null rather than 0, while its sub-profile count is 0
		// rather than null.
		Map<String, ProfileDto> found = byId(profileService.findProfile(vo));
		assertEquals("[HC1, HC2]", found.keySet().toString());
		assertEquals(Integer.valueOf(2), found.get("HC1").getCountProfileCompanySystems());
		assertNull(found.get("HC2").getCountProfileCompanySystems());
		assertEquals(Integer.valueOf(1), found.get("HC1").getCountSubProfiles());
		assertEquals("HG", found.get("HC1").getSubProfiles().iterator().next().getId().getProfileId());
		assertEquals(Integer.valueOf(0), found.get("HC2").getCountSubProfiles());

		vo.setAllowCountSystems(false);
		vo.setAllowCountSubProfile(false);
		// Asking for sub-profiles without the counts leaves each profile's sub-profile list empty.
		vo.setAllowInstantiateSubprofile(true);
		for (ProfileDto p : profileService.findProfile(vo)) {
			assertTrue(p.getSubProfiles().isEmpty());
		}

		// from the grandchild and a child to their one root, whose active sub-profiles are counted
		ProfileVO treeVO = new ProfileVO();
		treeVO.setBaseDTO(new ProfileDto());
		treeVO.getBaseDTO().setProfileTypeValue("T");
		// The IN criterion picks HG (grandchild) and HC2 (child); with the tree option both lead
		// to the same single root, HR.
		treeVO.getBaseDTO().addCriteriaSearchParameter("id.profileId", ComparatorTypeEnum.IN_COMPARATOR, Arrays.asList("HG", "HC2"));
		treeVO.setHierarchicalTree(true);
		Collection<ProfileDto> roots = profileService.findProfile(treeVO);
		assertEquals(1, roots.size());
		assertEquals("HR", roots.iterator().next().getId().getProfileId());
		// HR has three children; HOFF is inactive, which leaves 2.
		assertEquals(Integer.valueOf(2), roots.iterator().next().getCountSubProfiles());

		// countProfileSystems on its own; an empty list comes back untouched
		ProfileDto hc1 = profile("HC1", "HR");
		ProfileDto hr = profile("HR", null);
		// Counts are written into the DTOs passed in, so the same objects are asserted afterwards.
		profileService.countProfileSystems(Arrays.asList(hc1, hr));
		assertEquals(Integer.valueOf(2), hc1.getCountProfileCompanySystems());
		assertNull(hr.getCountProfileCompanySystems());
		assertTrue(profileService.countProfileSystems(new ArrayList<ProfileDto>()).isEmpty());
	}

	@Test
	public void transUpdateProfileRevokesRemovedAndAddsNew() {
		createStandardProfile("UP", null);
		// previous: SA/M1 with O1 (F1, F2) and O2; current: SA/M1 with O1 (F1), SA/M2 with O3, and SB/M3 with O4
		ProfileDto previous = withSystems(profile("UP", null), system("UP", "SA",
				module("UP", "SA", "M1", option("UP", "SA", "O1", false, "F1", "F2"), option("UP", "SA", "O2", true))));
		ProfileDto current = withSystems(profile("UP", null),
				system("UP", "SA", module("UP", "SA", "M1", option("UP", "SA", "O1", false, "F1")),
						module("UP", "SA", "M2", option("UP", "SA", "O3", true))),
				system("UP", "SB", module("UP", "SB", "M3", option("UP", "SB", "O4", false))));
		current.setProfileName("Renombrado");
		// O2 is in `previous` but not in `current`, so it is revoked (false). O3, O4 and system SB
		// are new and added. F2 is dropped from O1 and goes false. O11 is in neither tree, so its
		// row is left as created, still true. O1 loses delegable, since no delegate is given now.
		profileService.transUpdateProfile(previous, current);

		assertEquals("Renombrado", jdbc.queryForObject("SELECT PROFILENAME FROM KSSEGTPROFILE WHERE PROFILEID='UP'", String.class));
		assertEquals(Arrays.asList("1.SA:true", "1.SB:true"), systems("UP"));
		assertEquals(Arrays.asList("O11:true:false:false:UP", "O1:true:false:false:UP", "O2:false:false:true:UP", "O3:true:false:true:UP",
				"O4:true:false:false:UP"), items("UP"));
		assertEquals(Arrays.asList("O1.F1:true:false", "O1.F2:false:false", "O11.F3:true:false"), functions("UP"));

		// a revoked option comes back when it is in the current tree again, and without systems only the profile is written
		ProfileDto again = withSystems(profile("UP", null), system("UP", "SA", module("UP", "SA", "M1", option("UP", "SA", "O2", false))));
		// With an empty `previous`, nothing is revoked, and O2 comes back active and no longer
		// optional.
		profileService.transUpdateProfile(withSystems(profile("UP", null)), again);
		assertTrue(items("UP").contains("O2:true:false:false:UP"));
		ProfileDto renamed = profile("UP", null);
		renamed.setProfileName("Otra vez");
		// Both trees without systems: only the profile row is updated, here its name.
		profileService.transUpdateProfile(withSystems(profile("UP", null)), withSystems(renamed));
		assertEquals("Otra vez", jdbc.queryForObject("SELECT PROFILENAME FROM KSSEGTPROFILE WHERE PROFILEID='UP'", String.class));
		// the options added by the update switch off with the profile, as the created ones do
		profileService.updateMasiveProfile("UP", "AUDIT", 1, false);
		assertEquals(Arrays.asList("O11:false:false:false:UP", "O1:false:false:false:UP", "O2:false:false:false:UP", "O3:false:false:true:UP",
				"O4:false:false:false:UP"), items("UP"));
	}

	@Test
	public void transUpdateProfileSwitchesOffAnUncheckedSystem() {
		create(withSystems(profile("SP", null), system("SP", "SA", module("SP", "SA", "M1", option("SP", "SA", "O2", false))),
				system("SP", "SB", module("SP", "SB", "M3", option("SP", "SB", "O4", false)))));
		ProfileDto previous = withSystems(profile("SP", null), system("SP", "SA", module("SP", "SA", "M1", option("SP", "SA", "O2", false))),
				system("SP", "SB", module("SP", "SB", "M3", option("SP", "SB", "O4", false))));
		ProfileDto current = withSystems(profile("SP", null), system("SP", "SA", module("SP", "SA", "M1", option("SP", "SA", "O2", false))),
				system("SP", "SB", module("SP", "SB", "M3", option("SP", "SB", "O4", false))));
		// The first link in `current` is SA, since the ArrayList keeps the order given to
		// `withSystems`.
		current.getProfileCompanySystems().iterator().next().setProfileCompanySystemStatus(false);
		profileService.transUpdateProfile(previous, current);
		// Unchecking SA only sets its status false; the row stays, and SB is unchanged.
		assertEquals(Arrays.asList("1.SA:false", "1.SB:true"), systems("SP"));
	}

	/** The gestor's helpers for the editing screens, which no service fronts. */
	@Test
	public void gestorEditingHelpers() {
		createStandardProfile("EP", null);
		create(withSystems(profile("EQ", null), system("EQ", "SB", module("EQ", "SB", "M3", option("EQ", "SB", "O4", false)))));
		List<String> forEdit = new ArrayList<String>();
		// Lists company 1's systems for EP. SA is assigned and selected. SB comes from the
		// company's system list with no profile id and not selected, although EQ has it.
		for (ProfileCompanySystemDto pcs : profileGestor.findListProfileCompanySystemForEdit(1, "EP")) {
			forEdit.add(pcs.getId().getProfileId() + "." + pcs.getId().getSystemId() + ":" + pcs.getSelected());
		}
		assertEquals(Arrays.asList("EP.SA:true", "null.SB:false"), forEdit);

		ViewProfileAccessItemDto o1 = option("EP", "SA", "O1", false);
		List<ViewProfileAccessItemDto> flat = new ArrayList<ViewProfileAccessItemDto>(Arrays.asList(o1));
		for (String child : new String[] {"O11", "O12"}) {
			ViewProfileAccessItemDto o = option("EP", "SA", child, false);
			// Both children name O1 as parent through the pad fields, in a flat list alongside O1.
			o.setAccessItemPad("O1");
			o.setAccessItemPadId("O1");
			flat.add(o);
		}
		// Children are moved under the option whose id matches their parent id. O1 then holds O11
		// and O12.
		profileGestor.putAcciteSonIntoFather(flat, null);
		assertEquals(2, o1.getLstViewProfileAccessItem().size());
	}

	@Test
	public void updateMasiveProfileSwitchesOneCompany() {
		createStandardProfile("MP", "MD");
		// A company-2 link for MP is added by hand to show that the switch below touches only
		// company 1.
		sql("INSERT INTO KSEMPTPROCOMSYS (COMID,PROFILEID,SYSID,PROFILECOMPANYSYSTEMSTATUS) VALUES (2,'MP','SA',true)");
		// Turns off company 1's link, every item and every function of MP, with AUDIT as modifier.
		profileService.updateMasiveProfile("MP", "AUDIT", 1, false);
		assertEquals(Arrays.asList("1.SA:false", "2.SA:true"), systems("MP"));
		assertEquals(Arrays.asList("O11:false:false:false:MP", "O1:false:true:false:MP", "O2:false:false:true:MP"), items("MP"));
		assertEquals(Arrays.asList("O1.F1:false:false", "O1.F2:false:false", "O11.F3:false:false"), functions("MP"));
		// the delegate's copy has MP as delegator, so it is switched too; its system row is its own
		assertEquals(Arrays.asList("O1:false:false:false:MP"), items("MD"));
		assertEquals(Arrays.asList("1.SA:true"), systems("MD"));
		// All three of MP's function rows carry AUDIT as last modifier.
		assertEquals(3, jdbc.queryForInt("SELECT COUNT(*) FROM KSSEGTPROACCITEFUN WHERE PROFILEID='MP' AND LASTMODIFIERUSERID='AUDIT'"));
		profileService.updateMasiveProfile("MP", "AUDIT", 1, true);
		assertEquals(Arrays.asList("1.SA:true", "2.SA:true"), systems("MP"));
		try {
			// A null status throws FrameworkException and leaves both links as they were.
			profileService.updateMasiveProfile("MP", "AUDIT", 1, null);
			fail();
		} catch (FrameworkException e) {
			assertEquals(Arrays.asList("1.SA:true", "2.SA:true"), systems("MP"));
		}
	}

	@Test
	public void readAssignmentsOfAProfile() {
		createStandardProfile("RP", null);
		// Without the graph, each link only carries a count of its modules: 1, for M1.
		Collection<ProfileCompanySystemDto> pcs = profileService.findProfileCompanySystems(1, "RP", false);
		assertEquals(1, pcs.size());
		assertEquals(Integer.valueOf(1), pcs.iterator().next().getCountViewProfileAccessItemSets());

		// the whole graph: modules, root options only, their active functions
		pcs = profileService.findProfileCompanySystems(1, "RP", true);
		ViewProfileAccessItemSetDto m1 = pcs.iterator().next().getViewProfileAccessItemSets().iterator().next();
		assertEquals("M1", m1.getId().getAccessItemSetId());
		Map<String, ViewProfileAccessItemDto> options = new TreeMap<String, ViewProfileAccessItemDto>();
		for (ViewProfileAccessItemDto o : m1.getViewProfileAccessItems()) {
			options.put(o.getId().getAccessItemId(), o);
		}
		assertEquals("[O1, O2]", options.keySet().toString());
		// O1's two active functions F1 and F2 are loaded; O2 has none.
		assertEquals(2, options.get("O1").getProfileAccessItemsFunctions().size());
		assertTrue(options.get("O2").getProfileAccessItemsFunctions().isEmpty());

		ProfileCompanySystemDtoId pcsId = pcs.iterator().next().getId();
		Collection<ViewProfileAccessItemSetDto> sets = profileService.findViewProfileAccessItemSets(pcsId);
		// The module counts 3 options, since O11 is counted along with O1 and O2.
		assertEquals(Integer.valueOf(3), sets.iterator().next().getCountViewProfileAccessItems());

		ViewProfileAccessItemSetDtoId setId = sets.iterator().next().getId();
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		for (ViewProfileAccessItemDto o : profileService.findViewProfileAccessItems(setId)) {
			counts.put(o.getId().getAccessItemId(), o.getCountProfileAccessItemFunctions());
		}
		// Listed flat, every option reports its own function count: O1 has F1 and F2, O11 has F3
		// and O2 has none.
		assertEquals("{O1=2, O11=1, O2=0}", counts.toString());

		sql("UPDATE KSSEGTPROACCITEFUN SET STATUS=false WHERE PROFILEID='RP' AND ACCITEFUNID='F2'");
		ViewProfileAccessItemDtoId o1 = new ViewProfileAccessItemDtoId();
		o1.setCompanyId(1);
		o1.setSystemId("SA");
		o1.setProfileId("RP");
		o1.setAccessItemId("O1");
		Collection<ProfileAccessItemFunctionDto> funs = profileService.findProfileAccessItemFunctions(o1);
		// With F2 switched off for RP, only F1 is returned.
		assertEquals(1, funs.size());
		assertEquals("F1", funs.iterator().next().getId().getAccessItemFunId());

		o1.setProfileId(null);
		try {
			// Without a profile id the key is incomplete, and the call throws
			// IllegalArgumentException.
			profileService.findProfileAccessItemFunctions(o1);
			fail();
		} catch (IllegalArgumentException e) {
			// required key part
		}
	}

	@Test
	public void assignedAvailableCatalogue() {
		createStandardProfile("AP", null);
		ProfileDtoId profileId = new ProfileDtoId();
		profileId.setProfileId("AP");
		Map<String, String> flags = new TreeMap<String, String>();
		for (ViewSystemDto s : profileService.findAssignedAvailableSystems(1, profileId)) {
			// The flags read, in order, hasModules, isAssigned, hasAssignedChildren,
			// hasAvailableChildren and exists. SA is assigned with M2 still available. SB is
			// offered from company 1's list but not assigned. SX, disabled, does not appear.
			flags.put(s.getId().getSystemId(), "" + s.getHasModules() + s.getIsAssigned() + s.getHasAssignedChildren() + s.getHasAvailableChildren() + s.getExists());
		}
		assertEquals("{SA=truetruetruetruetrue, SB=truefalsefalsetruefalse}", flags.toString());

		ProfileCompanySystemDtoId pcsId = new ProfileCompanySystemDtoId();
		pcsId.setCompanyId(1);
		pcsId.setProfileId("AP");
		pcsId.setSystemId("SA");
		// M1 has every option assigned, so it has nothing available. M2 is unassigned, with O3
		// available.
		assertEquals("{M1=truetruetruefalse, M2=truefalsefalsetrue}", moduleFlags(profileService.findAssignedAvailableModules(pcsId)));
		// F2 revoked: O1 has a function available again
		sql("UPDATE KSSEGTPROACCITEFUN SET STATUS=false WHERE PROFILEID='AP' AND ACCITEFUNID='F2'");
		Collection<ViewAccessItemSetDto> tree = profileService.findAssignedAvailableModules(pcsId, true);
		// In the tree form hasOptions is not filled and prints "null", and M1 still shows no
		// available children.
		assertEquals("{M1=nulltruetruefalse, M2=nullfalsefalsetrue}", moduleFlags(tree));
		ViewAccessItemDto o1 = null;
		for (ViewAccessItemSetDto m : tree) {
			for (ViewAccessItemDto o : m.getOptions()) {
				if (o.getId().getAccessItemId().equals("O1")) {
					o1 = o;
				}
			}
		}
		ViewAccessItemDto o11 = o1.getLstNodeAccessItemDto().iterator().next();
		// O11 is assigned, its function F3 is assigned, and nothing under it is available.
		assertEquals("O11:truetruefalse", o11.getId().getAccessItemId() + ":" + o11.getIsAssigned() + o11.getHasAssignedChildren() + o11.getHasAvailableChildren());
		// O1 carries F1 and F2. F9 is disabled in the catalogue and does not appear.
		assertEquals(2, o1.getFunctions().size());
		assertEquals("truetruetrue", "" + o1.getIsAssigned() + o1.getHasAssignedChildren() + o1.getHasAvailableChildren());

		ViewProfileAccessItemSetDtoId setId = new ViewProfileAccessItemSetDtoId();
		setId.setCompanyId(1);
		setId.setProfileId("AP");
		setId.setSystemId("SA");
		setId.setAccessItemSetId("M1");
		// Each value reads isAssigned, hasFunctions, hasAssignedChildren and hasAvailableChildren.
		// With F2 revoked, O1 shows something available, while O2, with no functions, shows
		// neither.
		assertEquals("{O1=truetruetruetrue, O11=truetruetruefalse, O2=truefalsefalsefalse}", optionFlags(profileService.findAssignedAvailableOptions(setId)));
		ViewAccessItemSetDto m1 = new ViewAccessItemSetDto();
		m1.getId().setSystemId("SA");
		m1.getId().setAccessItemSetId("M1");
		Map<String, String> loaded = new TreeMap<String, String>();
		// The variant taking a module, profile and company with true also loads functions: 2 on
		// O1, 1 on O11 and 0 on O2.
		for (ViewAccessItemDto o : profileService.findAssignedAvailableOptions(m1, "AP", 1, true)) {
			loaded.put(o.getId().getAccessItemId(), o.getIsAssigned() + ":" + o.getFunctions().size());
		}
		assertEquals("{O1=true:2, O11=true:1, O2=true:0}", loaded.toString());

		ProfileAccessItemDtoId itemId = new ProfileAccessItemDtoId();
		itemId.setCompanyId(1);
		itemId.setProfileId("AP");
		itemId.setSystemId("SA");
		itemId.setAccessItemId("O1");
		// (a revoked row still reads as assigned here: the SQL has no STATUS filter, S15), so F2 is taken away
		sql("DELETE FROM KSSEGTPROACCITEFUN WHERE PROFILEID='AP' AND ACCITEFUNID='F2'");
		Map<String, String> funs = new TreeMap<String, String>();
		for (ViewAccessItemFunctionDto f : profileService.findAssignedAvailableFunctions(itemId)) {
			funs.put(f.getId().getAccessItemFunId(), "" + f.getIsAssigned() + f.getExists());
		}
		// F1 is assigned and stored for AP. F2, its row deleted, reads as neither assigned nor
		// existing.
		assertEquals("{F1=truetrue, F2=falsefalse}", funs.toString());
	}

	/**
	 * Four flags are concatenated per module in the order hasOptions, isAssigned,
	 * hasAssignedChildren, hasAvailableChildren, and a null prints as "null". The TreeMap orders
	 * modules by id.
	 */
	private static String moduleFlags(Collection<ViewAccessItemSetDto> modules) {
		Map<String, String> flags = new TreeMap<String, String>();
		for (ViewAccessItemSetDto m : modules) {
			flags.put(m.getId().getAccessItemSetId(), "" + m.getHasOptions() + m.getIsAssigned() + m.getHasAssignedChildren() + m.getHasAvailableChildren());
		}
		return flags.toString();
	}

	/**
	 * Same layout per option: isAssigned, hasFunctions, hasAssignedChildren, hasAvailableChildren.
	 */
	private static String optionFlags(Collection<ViewAccessItemDto> options) {
		Map<String, String> flags = new TreeMap<String, String>();
		for (ViewAccessItemDto o : options) {
			flags.put(o.getId().getAccessItemId(), "" + o.getIsAssigned() + o.getHasFunctions() + o.getHasAssignedChildren() + o.getHasAvailableChildren());
		}
		return flags.toString();
	}

	@Test
	public void delegateAndDelegableProfiles() {
		createStandardProfile("DP", "DD");
		create(profile("DC1", "DP"));
		create(profile("DC2", "DP"));
		ViewProfileAccessItemDtoId o1 = new ViewProfileAccessItemDtoId();
		o1.setCompanyId(1);
		o1.setSystemId("SA");
		o1.setProfileId("DP");
		o1.setAccessItemId("O1");
		// DD was given as O1's delegate at creation, so it is the one delegate found and is marked
		// as existing.
		Collection<ProfileDto> delegates = profileService.findDelegateProfiles(o1);
		assertEquals(1, delegates.size());
		assertEquals("DD", delegates.iterator().next().getId().getProfileId());
		assertTrue(delegates.iterator().next().isExists());
		o1.setAccessItemId("O2");
		assertTrue(profileService.findDelegateProfiles(o1).isEmpty());

		// Children of DP minus those listed: DC1 is excluded, which leaves DC2 with 0
		// sub-profiles.
		Map<String, ProfileDto> children = byId(profileService.findDelegableProfiles("DP", new ArrayList<ProfileDto>(Arrays.asList(profile("DC1", "DP")))));
		assertEquals("[DC2]", children.keySet().toString());
		assertEquals(Integer.valueOf(0), children.get("DC2").getCountSubProfiles());
		// With a null parent, root profiles are listed, minus those given. DD is therefore absent
		// and DP, counting DC1 and DC2, is present.
		Map<String, ProfileDto> roots = byId(profileService.findDelegableProfiles(null, new ArrayList<ProfileDto>(Arrays.asList(profile("DD", null)))));
		assertTrue(roots.containsKey("DP"));
		assertFalse(roots.containsKey("DD"));
		assertFalse(roots.containsKey("DC1"));
		assertEquals(Integer.valueOf(2), roots.get("DP").getCountSubProfiles());
	}

	@Test
	public void getMenuUserBuildsDocumentAndList() throws Exception {
		createStandardProfile("NP", null);
		// U1 is mapped to F01, whose grants on O1, O11 and O2 are '1' and on O3 is '0'. O3 and its
		// module M2 are therefore left out of the menu.
		sql("INSERT INTO KSSEGTUSER (USERID,USERNAME,USERSTATUS) VALUES ('U1','usuario','1')",
				"INSERT INTO KSEMPTUSECOMSYS (COMID,SYSID,USERID,USECOMSYSSTATUS) VALUES (1,'SA','U1','1')",
				"INSERT INTO SSPCOTFUNCIONARIO VALUES ('F01','U1')",
				"INSERT INTO SSPCOTFUNPEROP VALUES ('F01','NP','SA','O1','1'),('F01','NP','SA','O11','1'),('F01','NP','SA','O2','1'),('F01','NP','SA','O3','0')",
				// an option without panel order goes first among its siblings
				"UPDATE KSSEGTACCITE SET ACCESSITEMPANELORDER = NULL WHERE ACCITEID = 'O1'");
		UserDto user = new UserDto();
		user.setUserId("U1");
		user.setUserStatus("1");
		UserSessionInfoEST info = profileService.getMenuUser(user, "SA", "NP", 1);
		assertEquals("U1", info.getUser().getUserId());
		List<String> flat = new ArrayList<String>();
		for (ViewItemAccessDto item : info.getAccessList()) {
			flat.add(item.getId().getAccessItemId());
		}
		// The flat list holds the granted options, with the child O11 ahead of its parent O1.
		assertEquals(Arrays.asList("O11", "O1", "O2"), flat);
		Document doc = info.getAccessHierarchies().get("SA");
		Element root = doc.getDocumentElement();
		assertEquals("Mapa de Sitio", root.getAttribute("label"));
		NodeList modules = root.getChildNodes();
		assertEquals(1, modules.getLength());
		Element m1 = (Element) modules.item(0);
		assertEquals("Mod1", m1.getAttribute("label"));
		Element o1 = (Element) m1.getChildNodes().item(0);
		Element o2 = (Element) m1.getChildNodes().item(1);
		assertEquals("O1", o1.getAttribute("menuid"));
		Element o11 = (Element) o1.getChildNodes().item(0);
		// O11 is a URL option: its url is "/o11", its window is "_self" and its target is empty.
		assertEquals("/o11|_self|", o11.getAttribute("url") + "|" + o11.getAttribute("windowid") + "|" + o11.getAttribute("targetid"));
		// O2 is a FORM: its url is empty and "frm2" goes to targetid.
		assertEquals("|frm2|FORM", o2.getAttribute("url") + "|" + o2.getAttribute("targetid") + "|" + o2.getAttribute("type"));

		user.setUserStatus("0");
		try {
			// The same call for a user with status "0" throws FrameworkException.
			profileService.getMenuUser(user, "SA", "NP", 1);
			fail();
		} catch (FrameworkException e) {
			// disabled user
		}
	}

	/**
	 * Keyed in a TreeMap so that key lists print in a fixed order, such as "[HC1, HC2]"; a
	 * repeated id keeps the last profile.
	 */
	private static Map<String, ProfileDto> byId(Collection<ProfileDto> profiles) {
		Map<String, ProfileDto> map = new TreeMap<String, ProfileDto>();
		for (ProfileDto p : profiles) {
			map.put(p.getId().getProfileId(), p);
		}
		return map;
	}
}
