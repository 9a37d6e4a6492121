/*
 * Tests how users get access items: direct grants, roles and profiles. Direct grants go through
 * the service, while role rows are inserted with SQL through the inherited jdbc template. The
 * static helpers fails, ids and item come from SecurityAccessItemServiceTest, and each item here
 * goes into the set named after its system id followed by M.
 */
package ec.com.smx.frameworkv2.service;

import static ec.com.smx.frameworkv2.service.SecurityAccessItemServiceTest.fails;
import static ec.com.smx.frameworkv2.service.SecurityAccessItemServiceTest.ids;
import static ec.com.smx.frameworkv2.service.SecurityAccessItemServiceTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.TreeSet;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.framework.util.constants.ItemHierarchySearchType;
import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;

/** Direct grants, role-derived items and profiles through SecurityService. */
public class SecurityGrantServiceTest extends FrameworkTestBase {

	@Autowired
	private ISecurityService service;

	/**
	 * The password is Clave followed by the name; addGrantRemoveAndListDirectGrants checks it as
	 * Claveana.
	 */
	private UserDto user(String name) {
		return createUser(service, name, name, "Clave" + name);
	}

	/**
	 * All items share order 1, and each item's name equals its id.
	 */
	private AccessItemDto create(String sys, String id, String parent, Boolean status, String target) {
		AccessItemDto item = item(sys, id, sys + "M", parent, 1, id);
		item.setAccessItemStatus(status);
		item.setAccessItemTarget(target);
		service.createAccessItem(item);
		return item;
	}

	@Test
	public void addGrantRemoveAndListDirectGrants() {
		final UserDto ana = user("ana");
		UserDto luis = user("luis");
		final AccessItemDto a = create("GR", "GRA", null, Boolean.TRUE, null);
		AccessItemDto b = create("GR", "GRB", null, Boolean.TRUE, null);
		create("GR", "GRC", null, Boolean.TRUE, null);

		// Granting GRA to ana twice with addAccessItem does not fail, whereas
		// grantAccessItemToUser with an existing grant does.
		service.addAccessItem(ana, a);
		service.addAccessItem(ana.getUserId(), a);
		service.grantAccessItemToUser(b, ana);
		service.addAccessItem(luis, a);
		// The TreeSet sorts the ids, so the assertion does not depend on the order the service
		// returns.
		assertEquals("[GRA, GRB]", new TreeSet<String>(ids(service.getAccessItemsByUser(ana))).toString());
		assertEquals("[GRA]", ids(service.getAccessItemsByUser(luis.getUserId())).toString());
		assertTrue(service.getAccessItemsByUser("NOBODY").isEmpty());
		assertEquals("[ana, luis]", new TreeSet<String>(names(service.getUsersByAccessItem(a), UserDto::getUserName)).toString());
		assertEquals("[ana]", names(service.getUsersByAccessItem("GRB"), UserDto::getUserName).toString());
		// The users listed for an item carry the password as it was given at creation.
		assertEquals("Claveana", service.getUsersByAccessItem("GRB").iterator().next().getUserPassword());

		fails(new Runnable() {
			public void run() {
				// A repeated grant through grantAccessItemToUser violates kssegtuseaccite_pkey.
				service.grantAccessItemToUser(a, ana);
			}
		}, "kssegtuseaccite_pkey");

		service.removeAccessItem(ana, a);
		assertEquals("[GRB]", ids(service.getAccessItemsByUser(ana)).toString());
		assertEquals("[luis]", names(service.getUsersByAccessItem(a), UserDto::getUserName).toString());
		service.removeAccessItem(ana.getUserId(), b);
		assertTrue(service.getAccessItemsByUser(ana).isEmpty());
		service.removeAccessItem(luis, "GRA");
		// Removing a grant that is already gone raises nothing and leaves luis's grant in place.
		service.removeAccessItem(ana, a);
		assertEquals("[luis]", names(service.getUsersByAccessItem(a), UserDto::getUserName).toString());
	}

	@Test
	public void accessItemsThroughEnabledRoles() {
		UserDto eva = user("eva");
		UserDto raul = user("raul");
		create("RL", "RLP", null, Boolean.TRUE, "/p.jsf");
		create("RL", "RLC", "RLP", Boolean.TRUE, "/c.jsf");
		create("RL", "RLX", null, Boolean.FALSE, "/x.jsf");
		create("RL", "RLD", null, Boolean.TRUE, "/d.jsf");
		AccessItemSetDto module = SecurityAccessItemServiceTest.set("RL", "RLM", "Modulo");
		module.setAccessItemSetDisplayMode("MENU");
		service.createAccessItemSet(module);
		// R1 is enabled and R2 is not. eva holds both roles in company 1, and raul holds only R2.
		jdbc.update("insert into KSSEGTROLE (ROLEID, ROLEENABLED) values ('R1', true), ('R2', false)");
		jdbc.update("insert into KSSEGTROLACCITE (ROLEID, ACCITEID, SYSID) values ('R1','RLP','RL'), ('R1','RLC','RL'), ('R1','RLX','RL'), ('R2','RLD','RL')");
		jdbc.update("insert into KSSEGTUSEROLE (ROLEID, USERID, COMID, SYSID) values ('R1', ?, 1, 'RL'), ('R2', ?, 1, 'RL'), ('R2', ?, 1, 'RL')",
				eva.getUserId(), eva.getUserId(), raul.getUserId());

		// eva gets only R1's active items: RLX was created with status FALSE, and RLD is reachable
		// only through the disabled R2.
		assertEquals("[RLC, RLP]", ids(service.getAllAccessItemsByUser(eva)).toString());
		assertTrue(service.getAllAccessItemsByUser(raul.getUserId()).isEmpty());
		// getItemsByUser returns the targets of those same items.
		assertEquals("[/c.jsf, /p.jsf]", service.getItemsByUser(eva.getUserId()).toString());
		assertTrue(service.getItemsByUser(raul).isEmpty());

		// userId names raul but the id names eva, and the results are eva's items, so the id's
		// user decides.
		UserCompanySystemDto ucs = new UserCompanySystemDto();
		ucs.setUserId(raul.getUserId());
		ucs.getId().setUserId(eva.getUserId());
		ucs.getId().setCompanyId(1);
		ucs.getId().setSystemId("RL");
		// This search keeps RLD from the disabled role and the inactive RLX.
		assertEquals("[RLC, RLD, RLP, RLX]", service.findAccessItemByUserCompanySystem(ucs, null, null, null).toString());
		// PARENT keeps items without a parent, and MENU matches the display mode of set RLM.
		assertEquals("[RLD, RLP, RLX]", service.findAccessItemByUserCompanySystem(ucs, ItemHierarchySearchType.PARENT, null, "MENU").toString());
		assertEquals("[RLC]", service.findAccessItemByUserCompanySystem(ucs, ItemHierarchySearchType.CHILDREN, "1", null).toString());
		// With "1" as the third argument, RLX drops out of the parent list.
		assertEquals("[RLD, RLP]", service.findAccessItemByUserCompanySystem(ucs, ItemHierarchySearchType.PARENT, "1", null).toString());
		assertTrue(service.findAccessItemByUserCompanySystem(ucs, null, null, "TABS").isEmpty());
		// The role rows were inserted for company 1, so company 2 finds nothing.
		ucs.getId().setCompanyId(2);
		assertTrue(service.findAccessItemByUserCompanySystem(ucs, null, null, null).isEmpty());
	}

	private static ProfileDto profile(String id, String name, Boolean status) {
		ProfileDto profile = new ProfileDto();
		profile.getId().setProfileId(id);
		profile.setProfileName(name);
		profile.setProfileStatus(status);
		return profile;
	}

	@Test
	public void createUpdateFindAndEnableProfiles() {
		service.createProfile(profile("PF1", "Cajero", Boolean.TRUE));
		service.createProfile(profile("PF2", "Supervisor", Boolean.FALSE));
		ProfileDto third = profile("PF3", "Auditor", Boolean.FALSE);
		third.setProfileParentId("PF2");
		service.createProfile(third);
		assertEquals("Cajero", service.findProfileUnique(profile("PF1", null, null)).getProfileName());
		assertNull(service.findProfileUnique(profile("PF9", null, null)));

		third.setProfileName("Auditor interno");
		service.updateProfile(third);
		assertEquals("Auditor interno", service.findProfileUnique(profile("PF3", null, null)).getProfileName());
		// PF2 and PF3 were saved with FALSE, and an empty DTO matches all three profiles.
		assertEquals(2, service.findProfileList(profile(null, null, Boolean.FALSE)).size());
		assertEquals(3, service.findProfileList(new ProfileDto()).size());

		// Enabling PF2 sets its status to TRUE and keeps its name.
		service.enabledProfileAndDependency(service.findProfileUnique(profile("PF2", null, null)));
		ProfileDto enabled = service.findProfileUnique(profile("PF2", null, null));
		assertEquals(Boolean.TRUE + " Supervisor", enabled.getProfileStatus() + " " + enabled.getProfileName());
		// A key-only DTO does not blank the stored name of PF1.
		service.enabledProfileAndDependency(profile("PF1", null, Boolean.FALSE));
		assertEquals("Cajero", service.findProfileUnique(profile("PF1", null, null)).getProfileName());
		// An unknown profile is not created.
		service.enabledProfileAndDependency(profile("PF9", null, Boolean.FALSE));
		assertNull(service.findProfileUnique(profile("PF9", null, null)));
		// Status TRUE alone matches at least PF1 and PF2, so the unique search throws.
		fails(new Runnable() {
			public void run() {
				service.findProfileUnique(profile(null, null, Boolean.TRUE));
			}
		}, null);
	}
}
