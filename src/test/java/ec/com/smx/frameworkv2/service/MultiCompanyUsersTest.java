/*
 * Checks who may use which company and system through IMultiCompanyService: granting, revoking,
 * membership queries, paged user searches, profile links, disabling module options and functions,
 * and saving secret questions. Before each test the tables these tests touch are emptied. Each
 * test then creates users through ISecurityService and links through the service, and compares the
 * link table, read back as sorted strings, with the expected state. The `company`, `system`,
 * `names`, `emptyTables` and `jdbc` members are inherited from FrameworkTestBase, since only
 * `expectFailure` is statically imported.
 */
package ec.com.smx.frameworkv2.service;

import static ec.com.smx.frameworkv2.service.MultiCompanySystemsTest.expectFailure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.gestor.IMultiCompanyGestor;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.vo.UserVO;

/** Who may use which company and system, their profiles, modules and secret questions, through IMultiCompanyService. */
public class MultiCompanyUsersTest extends FrameworkTestBase {

	/**
	 * The service under test; most assertions go through it or read its tables back with `jdbc`.
	 */
	@Autowired
	private IMultiCompanyService service;

	/**
	 * Used only by `user`, to put real user rows in KSSEGTUSER so that links and user queries have
	 * someone to find.
	 */
	@Autowired
	private ISecurityService securityService;

	/**
	 * Used directly where the authorization-item lookup is wanted without a service in front of
	 * it.
	 */
	@Autowired
	private IMultiCompanyGestor gestor;

	@Before
	public void startEmpty() {
		// Emptying these tables before each test means whole-table reads such as `links()` and the
		// counts see only the current test's rows, whatever ran before.
		emptyTables("KSEMPTCOMPANY", "KSEMPTSYSTEM", "KSEMPTCOMSYS", "KSEMPTUSECOMSYS", "KSEMPTPROCOMSYS",
				"KSSEGTUSER", "KSSEGTACCITE", "KSSEGTACCITEFUN", "KSEMPTCOMSYSQUE", "KSEMPTCOMSYSQUEUSE", "KSSEGTAUTACCITE");
	}

	/**
	 * Persists a user with a fixed password and "REG" as the registering user. "REG" later shows
	 * up as the audit user when the single-link assign form creates a new link. The returned DTO
	 * is the one that is passed back to service calls.
	 */
	private UserDto user(String id, String login) {
		UserDto u = new UserDto();
		u.setUserId(id);
		u.setUserName(login);
		u.setUserCompleteName("Usuario " + login);
		u.setUserPassword("Secreto1");
		u.setRegisterUserId("REG");
		securityService.createUser(u, null, null);
		return u;
	}

	/**
	 * Builds an unsaved link. The composite id holds the user, company and system, while
	 * `setUserId` on the DTO itself sets the audit user, which `links()` reads from AUDITUSERID.
	 * Any argument may be null; the search tests pass a null user and audit user to leave them out
	 * of the search.
	 */
	private static UserCompanySystemDto link(String userId, Integer companyId, String systemId, String auditUser) {
		UserCompanySystemDto ucs = new UserCompanySystemDto();
		ucs.getId().setUserId(userId);
		ucs.getId().setCompanyId(companyId);
		ucs.getId().setSystemId(systemId);
		ucs.setUserId(auditUser);
		return ucs;
	}

	/** Each link of KSEMPTUSECOMSYS as user/company/system:status:audit user, sorted. */
	private List<String> links() {
		// `coalesce` turns a null status or audit user into '-', so every row still gives a
		// string. `order by 1` sorts on the whole string, so the result does not depend on insert
		// order. For example, user U1 in company 1 with system A, status 1 and audit OPER reads
		// "U1/1/A:1:OPER".
		return jdbc.queryForList("select USERID || '/' || COMID || '/' || SYSID || ':' || coalesce(USECOMSYSSTATUS, '-') || ':' || "
				+ "coalesce(AUDITUSERID, '-') from KSEMPTUSECOMSYS order by 1", String.class);
	}

	@Test
	public void usersAreGrantedCompanySystemsInEveryForm() {
		UserDto ana = user("U1", "ana");
		user("U2", "bruno");
		// Both new links come back enabled with status 1, audited by the operator given in each
		// DTO.
		service.assignUserToCompanySystem(Arrays.asList(link("U1", 1, "A", "OPER"), link("U2", 1, "A", "OPER")));
		assertEquals(Arrays.asList("U1/1/A:1:OPER", "U2/1/A:1:OPER"), links());

		// a disabled link granted again by another operator is enabled and audited by that operator
		UserCompanySystemDto disabled = link("U2", 1, "A", "OPER");
		disabled.setUserCompanySystemStatus("0");
		// Granting writes status 0 for U2/1/A first, so the next assign call meets an existing but
		// disabled link rather than a missing one.
		service.transGrantSystemsToUsers(Arrays.asList(disabled));
		// U2/1/A is re-enabled and its audit user becomes SUPER; U2/2/A is new and takes JEFE.
		service.assignUserToCompanySystem(Arrays.asList(link("U2", 1, "A", "SUPER"), link("U2", 2, "A", "JEFE")));
		assertEquals(Arrays.asList("U1/1/A:1:OPER", "U2/1/A:1:SUPER", "U2/2/A:1:JEFE"), links());

		// the single form audits a new link with who registered the user and keeps the audit user of an old one
		service.assignUserToCompanySystem(ana, 2, "B");
		// Disabling U1/1/A directly in SQL sets up the re-enable case: the call that follows
		// switches it back to 1 and leaves OPER in place.
		jdbc.update("update KSEMPTUSECOMSYS set USECOMSYSSTATUS = '0' where USERID = 'U1' and SYSID = 'A'");
		service.assignUserToCompanySystem(ana, 1, "A");
		assertEquals(Arrays.asList("U1/1/A:1:OPER", "U1/2/B:1:REG", "U2/1/A:1:SUPER", "U2/2/A:1:JEFE"), links());

		// granting writes each link as given
		UserCompanySystemDto off = link("U1", 1, "A", "ROOT");
		off.setUserCompanySystemStatus("0");
		UserCompanySystemDto fresh = link("U2", 3, "C", "ROOT");
		fresh.setUserCompanySystemStatus("1");
		// `off` overwrites both the status and the audit user of the existing U1/1/A, giving
		// "0:ROOT". `fresh` adds U2/3/C as a new row. The other links are untouched.
		service.transGrantSystemsToUsers(Arrays.asList(off, fresh));
		assertEquals(Arrays.asList("U1/1/A:0:ROOT", "U1/2/B:1:REG", "U2/1/A:1:SUPER", "U2/2/A:1:JEFE", "U2/3/C:1:ROOT"), links());

		// no user given
		expectFailure(() -> service.assignUserToCompanySystem(null, 1, "A"));
	}

	@Test
	public void linkIsLoadedWithItsAuthorizationItemsBySubjectUser() {
		user("U1", "ana");
		service.assignUserToCompanySystem(Arrays.asList(link("U1", 1, "A", "OPER")));
		// The authorization row is inserted by hand for the linked triple U1/1/A, so the loaded
		// link's map should hold exactly this one item.
		jdbc.update("insert into KSSEGTAUTACCITE (USERID, COMID, SYSID, ACCITEID, ISAUTHORIZED) values ('U1', 1, 'A', 'OP1', true)");
		assertEquals(1, gestor.findUserCompanySystemAuthorizationAccessItems(link("U1", 1, "A", "OPER")).getAuthorizationAccessItemsMap().size());
		// U1 has no link to system B in company 1, so the lookup yields null instead of an empty
		// object.
		assertNull(gestor.findUserCompanySystemAuthorizationAccessItems(link("U1", 1, "B", "OPER")));
	}

	@Test
	public void revokingRemovesTheLinks() {
		UserDto ana = user("U1", "ana");
		user("U2", "bruno");
		service.assignUserToCompanySystem(Arrays.asList(link("U1", 1, "A", "OPER"), link("U1", 1, "B", "OPER"),
				link("U2", 1, "A", "OPER"), link("U2", 2, "A", "OPER")));

		// Only U1/1/A disappears. The row is deleted, not disabled, and U1/1/B stays.
		service.deassignUserFromCompanySystem(ana, 1, "A");
		assertEquals(Arrays.asList("U1/1/B:1:OPER", "U2/1/A:1:OPER", "U2/2/A:1:OPER"), links());
		// Revoking matches on the user/company/system id alone; the audit user given (JEFE or
		// null) does not stop either row from being deleted.
		service.transRevokeSystemsToUsers(Arrays.asList(link("U2", 1, "A", "JEFE"), link("U2", 2, "A", null)));
		assertEquals(Arrays.asList("U1/1/B:1:OPER"), links());

		// no user given
		expectFailure(() -> service.deassignUserFromCompanySystem(null, 1, "B"));
		// The failed call left the table as it was.
		assertEquals(Arrays.asList("U1/1/B:1:OPER"), links());
	}

	@Test
	public void membershipQueriesFollowTheLinks() {
		UserDto ana = user("U1", "ana");
		UserDto bruno = user("U2", "bruno");
		CompanyDto costa = company(service, 51, "Costa");
		company(service, 52, "Sierra");
		SystemDto alfa = system(service, "A", "Alfa");
		SystemDto beta = system(service, "B", "Beta");
		// A blank target gives system B no URL, which is what the URL filter of `getSystemsByUser`
		// drops.
		beta.setSystemTarget("");
		service.updateSystem(beta);
		SystemDto charlie = system(service, "C", "Charlie");
		// With no style name and marked manageable, C is the case the style rule and the last flag
		// of the four-argument form pick on.
		charlie.setSystemStyleName(null);
		charlie.setSystemManageable("1");
		service.updateSystem(charlie);
		service.assignUserToCompanySystem(Arrays.asList(link("U1", 51, "A", "OPER"), link("U1", 51, "B", "OPER"),
				link("U1", 52, "A", "OPER"), link("U1", 51, "C", "OPER"), link("U2", 52, "B", "OPER")));

		assertEquals(Arrays.asList("ana"), names(service.getUsersByCompanySystem(costa, alfa), UserDto::getUserName));
		assertEquals(Arrays.asList("bruno"), names(service.getUsersByCompanySystem(52, "B"), UserDto::getUserName));
		// Beta is linked for ana in company 51 and for bruno in company 52, so users of a system
		// are gathered across companies.
		assertEquals(Arrays.asList("ana", "bruno"), names(service.getUsersBySystem(beta), UserDto::getUserName));
		assertEquals(Arrays.asList("ana"), names(service.getUsersBySystem("A"), UserDto::getUserName));
		assertEquals(Arrays.asList("ana", "bruno"), names(service.getUsersByCompany(52), UserDto::getUserName));
		assertEquals(Arrays.asList("ana"), names(service.getUsersByCompany(costa), UserDto::getUserName));

		assertEquals(Arrays.asList("Costa", "Sierra"), names(service.getCompaniesByUser(ana), CompanyDto::getCompanyName));
		assertEquals(Arrays.asList("Sierra"), names(service.getCompaniesByUser("U2"), CompanyDto::getCompanyName));
		assertEquals(Arrays.asList("Costa"), names(service.getCompaniesByUserSystem(ana, beta), CompanyDto::getCompanyName));
		assertEquals(Arrays.asList("Costa", "Sierra"), names(service.getCompaniesByUserSystem("U1", "A"), CompanyDto::getCompanyName));
		assertEquals(Arrays.asList("Costa", "Sierra"), names(service.getCompaniesByUserLogin("ana"), CompanyDto::getCompanyName));
		assertEquals(Arrays.asList("Sierra"), names(service.getCompaniesByUserLoginSystem("bruno", beta), CompanyDto::getCompanyName));

		// systems by user: always without those lacking a style; optionally without those lacking a URL
		assertEquals(Arrays.asList("A", "B"), names(service.getSystemsByUser(ana), SystemDto::getSystemId));
		// Passing false also drops B, whose target is blank, leaving only A.
		assertEquals(Arrays.asList("A"), names(service.getSystemsByUser(ana, false), SystemDto::getSystemId));
		assertEquals(Arrays.asList("A", "B", "C"), names(service.getSystemsByUser("U1", true, true, false), SystemDto::getSystemId));
		assertEquals(Arrays.asList("A"), names(service.getSystemsByUser("U1", false, false, false), SystemDto::getSystemId));
		// With the last flag true, only C, the one system marked manageable, is returned.
		assertEquals(Arrays.asList("C"), names(service.getSystemsByUser("U1", true, true, true), SystemDto::getSystemId));
		// Disabling every link to C removes it from the same four-argument call below, which
		// returned A, B and C before.
		jdbc.update("update KSEMPTUSECOMSYS set USECOMSYSSTATUS = '0' where SYSID = 'C'");
		assertEquals(Arrays.asList("A", "B"), names(service.getSystemsByUser("U1", true, true, false), SystemDto::getSystemId));
		assertEquals(Arrays.asList("A"), names(service.getSystemsByUserCompany(ana, 52), SystemDto::getSystemId));
		assertEquals(Arrays.asList("B"), names(service.getSystemsByUserCompany("U2", 52), SystemDto::getSystemId));
		// The lookups by login still list C after its link was disabled.
		assertEquals(Arrays.asList("A", "B", "C"), names(service.getSystemsByUserLogin("ana"), SystemDto::getSystemId));
		assertEquals(Arrays.asList("A", "B", "C"), names(service.getSystemsByUserLoginCompany("ana", costa), SystemDto::getSystemId));
		assertEquals(Arrays.asList("B"), names(service.getSystemsByUserLoginCompany("bruno", 52), SystemDto::getSystemId));
		assertEquals(Arrays.asList("B"), names(service.getSystemsByUser(bruno, true), SystemDto::getSystemId));

		// a user given by a number
		expectFailure(() -> service.getCompaniesByUser(Integer.valueOf(1)));
	}

	@Test
	public void usersInAndNotInACompanySystemArePickedPaged() {
		user("U1", "ana");
		user("U2", "andres");
		user("U3", "bruno");
		user("U4", "carla");
		service.assignUserToCompanySystem(Arrays.asList(link("U1", 1, "A", "OPER"), link("U2", 1, "A", "OPER"),
				link("U3", 1, "A", "OPER"), link("U4", 2, "A", "OPER"), link("U4", 1, "B", "OPER")));

		// With a null user and audit user, the search is "users linked to company 1, system A".
		UserCompanySystemDto in = link(null, 1, "A", null);
		assertEquals(Arrays.asList("ana", "andres", "bruno"), names(service.findUsersInSystems(in).getResults(), UserDto::getUserName));
		in.setIsPaginable(Boolean.TRUE);
		in.setFirstResult(1);
		// Paging starts at index 1 with one row, so the page holds the second of the three users.
		// `getCountResults` still reports all 3.
		in.setMaxResults(1);
		SearchResultDTO<UserDto> page = service.findUsersInSystems(in);
		assertEquals(Long.valueOf(3), page.getCountResults());
		assertEquals(Arrays.asList("andres"), names(page.getResults(), UserDto::getUserName));
		UserCompanySystemDto named = link(null, 1, "A", null);
		named.setUserDto(new UserDto());
		// The name "an" matches ana and andres but not bruno.
		named.getUserDto().setUserName("an");
		assertEquals(Arrays.asList("ana", "andres"), names(service.findUsersInSystems(named).getResults(), UserDto::getUserName));

		// Carla has links, but none to 1/A, so she is the one user outside it.
		assertEquals(Arrays.asList("carla"), names(service.findUsersNotInSystems(link(null, 1, "A", null)).getResults(), UserDto::getUserName));
		UserCompanySystemDto notIn = link(null, 1, "B", null);
		notIn.setIsPaginable(Boolean.TRUE);
		notIn.setFirstResult(0);
		notIn.setMaxResults(2);
		page = service.findUsersNotInSystems(notIn);
		// Nobody is linked to 1/B except carla, so three users are outside it; the page from index
		// 0 with size 2 holds the first two.
		assertEquals(Long.valueOf(3), page.getCountResults());
		assertEquals(Arrays.asList("ana", "andres"), names(page.getResults(), UserDto::getUserName));

		// no search given
		expectFailure(() -> service.findUsersInSystems(null));
	}

	/**
	 * Builds a profile-company-system key only. A null part leaves that part out of the search, as
	 * the list lookups below show.
	 */
	private static ProfileCompanySystemDto profileLink(Integer companyId, String systemId, String profileId) {
		ProfileCompanySystemDto pcs = new ProfileCompanySystemDto();
		pcs.getId().setCompanyId(companyId);
		pcs.getId().setSystemId(systemId);
		pcs.getId().setProfileId(profileId);
		return pcs;
	}

	@Test
	public void profilesOfACompanySystemAreCreatedUpdatedAndFound() {
		for (String profile : new String[] {"P1", "P2", "P3"}) {
			// P1 and P2 go to company 1 and P3 to company 2, all on system A, so the searches
			// below can tell company filters from system filters.
			ProfileCompanySystemDto pcs = profileLink("P3".equals(profile) ? 2 : 1, "A", profile);
			pcs.setProfileCompanySystemStatus(Boolean.TRUE);
			pcs.setUserId("OPER");
			service.createProfileCompanySystem(pcs);
		}
		ProfileCompanySystemDto p2 = service.findProfileCompanySystemUnique(profileLink(1, "A", "P2"));
		assertEquals(Boolean.TRUE, p2.getProfileCompanySystemStatus());
		p2.setProfileCompanySystemStatus(Boolean.FALSE);
		p2.setLastModifierUserId("JEFE");
		service.updateProfileCompanySystem(p2);
		ProfileCompanySystemDto again = service.findProfileCompanySystemUnique(profileLink(1, "A", "P2"));
		assertEquals(Boolean.FALSE, again.getProfileCompanySystemStatus());
		assertEquals("JEFE", again.getLastModifierUserId());
		assertNull(service.findProfileCompanySystemUnique(profileLink(1, "B", "P2")));

		// Company 1 with system A finds P1 and P2. Leaving the company out finds all 3. Asking for
		// status TRUE drops P2, which was switched to FALSE above, leaving 2.
		assertEquals(2, service.findProfileCompanySystemList(profileLink(1, "A", null)).size());
		assertEquals(3, service.findProfileCompanySystemList(profileLink(null, "A", null)).size());
		ProfileCompanySystemDto active = profileLink(null, "A", null);
		active.setProfileCompanySystemStatus(Boolean.TRUE);
		assertEquals(2, service.findProfileCompanySystemList(active).size());

		// a search that matches more than one
		expectFailure(() -> service.findProfileCompanySystemUnique(profileLink(1, "A", null)));
	}

	@Test
	public void optionsAndFunctionsOfModulesAreDisabled() {
		// Seeds items in sets X, Y and Z on system A and one item in set X on system B, so the set
		// filter and the system filter can each be seen.
		String item = "insert into KSSEGTACCITE (ACCITEID, SYSID, ACCITESETID, ACCITESTATUS) values (?, ?, ?, true)";
		jdbc.update(item, "I1", "A", "X");
		jdbc.update(item, "I2", "A", "Y");
		jdbc.update(item, "I3", "A", "Z");
		jdbc.update(item, "I1", "B", "X");
		String fun = "insert into KSSEGTACCITEFUN (ACCITEFUNID, ACCITEID, SYSID, ACCITEFUNSTATUS) values (?, ?, ?, true)";
		jdbc.update(fun, "F1", "I1", "A");
		jdbc.update(fun, "F2", "I1", "A");
		jdbc.update(fun, "F1", "I2", "A");
		jdbc.update(fun, "F1", "I3", "A");
		jdbc.update(fun, "F1", "I1", "B");
		UserDto operator = new UserDto();
		operator.setUserId("OPER");
		UserVO vo = new UserVO();
		vo.setBaseDTO(operator);
		SystemDto a = new SystemDto();
		a.setSystemId("A");

		// Only the functions of A's items in sets X and Y become false with OPER as modifier. A/I3
		// (set Z) and B/I1 (set X, but system B) keep true with no modifier.
		service.disableAcciteFunofAcciteset(Arrays.asList("X", "Y"), vo, a);
		assertEquals(Arrays.asList("A/I1/F1:false:OPER", "A/I1/F2:false:OPER", "A/I2/F1:false:OPER", "A/I3/F1:true:-",
				"B/I1/F1:true:-"), jdbc.queryForList("select SYSID || '/' || ACCITEID || '/' || ACCITEFUNID || ':' || ACCITEFUNSTATUS"
				+ " || ':' || coalesce(LASTMODIFIERUSERID, '-') from KSSEGTACCITEFUN order by 1", String.class));
		// The same rule applies to the items themselves: A/I1 and A/I2 go off, while A/I3 and B/I1
		// stay on.
		service.disableAcciteofAcciteset(Arrays.asList("X", "Y"), vo, a);
		assertEquals(Arrays.asList("A/I1:false:OPER", "A/I2:false:OPER", "A/I3:true:-", "B/I1:true:-"), jdbc.queryForList(
				"select SYSID || '/' || ACCITEID || ':' || ACCITESTATUS || ':' || coalesce(LASTMODIFIERUSERID, '-') from KSSEGTACCITE order by 1",
				String.class));

		// no user given
		expectFailure(() -> service.disableAcciteofAcciteset(Arrays.asList("Z"), new UserVO(), a));
		// Two items are still active (A/I3 and B/I1), so the failed call switched nothing off.
		assertEquals(2, jdbc.queryForInt("select count(*) from KSSEGTACCITE where ACCITESTATUS"));
	}

	@Test
	public void secretQuestionsAndAnswersAreSaved() {
		UserDto ana = user("U1", "ana");
		// Answers are read from the index given first. With 1, question 5 pairs with "rojo" and 9
		// with "azul", and "ignorada" at index 0 is skipped. Company 7 and system A go on every
		// row.
		service.transSaveQuestionAnswer(1, Arrays.asList("5", "9"), Arrays.asList("ignorada", "rojo", "azul"), 7, "A", ana);
		assertEquals(Arrays.asList("7/A/U1/5:true=rojo:true", "7/A/U1/9:true=azul:true"), jdbc.queryForList(
				"select q.COMID || '/' || q.SYSID || '/' || q.USERID || '/' || q.QUESTIONID || ':' || q.STATUS || '=' || a.ANSWER || ':' || a.STATUS"
				+ " from KSEMPTCOMSYSQUE q join KSEMPTCOMSYSQUEUSE a on a.COMSYSQUEID = q.COMSYSQUEID and a.COMID = q.COMID"
				+ " and a.USERID = q.USERID order by 1", String.class));

		// a question that is not a number: nothing of the call is kept
		try {
			// "tres" fails Integer parsing after "3" may already have been handled.
			service.transSaveQuestionAnswer(0, Arrays.asList("3", "tres"), Arrays.asList("uno", "dos"), 7, "A", ana);
			fail("NumberFormatException expected");
		} catch (NumberFormatException expected) {
			// Both tables still hold only the two earlier rows, so the row for question 3 was not
			// kept either.
			assertEquals(2, jdbc.queryForInt("select count(*) from KSEMPTCOMSYSQUE"));
			assertEquals(2, jdbc.queryForInt("select count(*) from KSEMPTCOMSYSQUEUSE"));
		}
	}
}
