/*
 * Checks the security service's menu tree queries against one fixture: systems per company, access
 * item sets with their nested items, grouped items, item functions and component functions.
 * menus() builds the fixture through service calls and direct SQL inserts, and a static flag makes
 * every test read the same rows. The tree() helper flattens nested results into one bracketed
 * string, so a single assertEquals covers ids, active function counts and nesting. rejects()
 * checks that a call missing a required argument is refused with InvalidParameterException.
 */
package ec.com.smx.frameworkv2.service;

import static ec.com.smx.frameworkv2.service.SecurityAccessItemServiceTest.function;
import static ec.com.smx.frameworkv2.service.SecurityAccessItemServiceTest.ids;
import static ec.com.smx.frameworkv2.service.SecurityAccessItemServiceTest.item;
import static ec.com.smx.frameworkv2.service.SecurityAccessItemServiceTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.InvalidParameterException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDtoId;

/** The menu tree of the newer API (systems, modules, options, functions, components) through SecurityService. */
public class SecurityMenuTreeServiceTest extends FrameworkTestBase {

	@Autowired
	private ISecurityService service;

	/**
	 * Static, so the fixture is built once per class load rather than before each test; a test
	 * that changed these rows would affect the tests run after it.
	 */
	private static boolean loaded;

	/**
	 * Creates one access item in system TA under the given set and parent, with the given order
	 * and status. When functionStatus is non-null it also gives the item a VER function with that
	 * status; null leaves the item with no function at all.
	 */
	private void option(String set, String id, String parent, int order, Boolean status, Boolean functionStatus) {
		AccessItemDto item = item("TA", id, set, parent, order, "Opcion " + id);
		item.setAccessItemStatus(status);
		service.createAccessItem(item);
		if (functionStatus != null) {
			service.createAccessItemControl(function("TA", id, "VER", "Ver", functionStatus));
		}
	}

	/** Systems TA, TB (active) and TC (inactive); in TA module TAM with a tree, TAO without active functions, TAN inactive. */
	@Before
	public void menus() {
		if (loaded) {
			return;
		}
		loaded = true;
		// TC is the inactive system. Company 1 links all three systems, company 2 only TA, and
		// company 3 links TB through an inactive link, which findSystems(3) is expected to skip.
		jdbc.update("insert into KSEMPTSYSTEM (SYSID, SYSNOM, SYSTEMSTATUS) values ('TA','Bodega',true), ('TB','Almacen',true), ('TC','Caja',false)");
		jdbc.update("insert into KSEMPTCOMSYS (COMID, SYSID, COMSYSSTATUS) values (1,'TA',true), (1,'TB',true), (1,'TC',true), (2,'TA',true), (3,'TB',false)");
		service.createAccessItemSet(set("TA", "TAM", "Inventario"));
		service.createAccessItemSet(set("TA", "TAO", "Otros"));
		AccessItemSetDto inactive = set("TA", "TAN", "Viejo");
		inactive.setAccessItemSetStatus(Boolean.FALSE);
		service.createAccessItemSet(inactive);
		// TAG differs from the other sets by its type code, its value CV and its reference REF;
		// findAccessItems("REF", "CV") reaches its items through these.
		AccessItemSetDto grouped = set("TA", "TAG", "Agrupador");
		grouped.setCodeTypeAccessItemSet(1);
		grouped.setCodeValueAccessItemSet("CV");
		grouped.setReferenceCode("REF");
		service.createAccessItemSet(grouped);
		// T2 has a lower order than T1, T3 is inactive, T12 has only an inactive VER, and T111
		// sits two levels below T1.
		option("TAM", "T1", null, 2, Boolean.TRUE, Boolean.TRUE);
		option("TAM", "T2", null, 1, Boolean.TRUE, Boolean.TRUE);
		option("TAM", "T3", null, 3, Boolean.FALSE, Boolean.TRUE);
		option("TAM", "T11", "T1", 1, Boolean.TRUE, Boolean.TRUE);
		option("TAM", "T12", "T1", 2, Boolean.TRUE, Boolean.FALSE);
		option("TAM", "T111", "T11", 1, Boolean.TRUE, Boolean.TRUE);
		// Together with VER these give T1 three functions, two of them active, which is why T1
		// shows as T1:2 in the trees.
		service.createAccessItemControl(function("TA", "T1", "EDIT", "Editar", Boolean.TRUE));
		service.createAccessItemControl(function("TA", "T1", "DEL", "Borrar", Boolean.FALSE));
		option("TAO", "O1", null, 1, Boolean.TRUE, Boolean.FALSE);
		option("TAG", "G1", null, 2, Boolean.TRUE, null);
		option("TAG", "G2", null, 1, Boolean.TRUE, null);
		option("TAG", "G3", "G1", 1, Boolean.TRUE, null);
		// Direct inserts for rows the service calls above do not create: links from items to sets,
		// item components (BTN active, GRID inactive) and component functions.
		jdbc.update("insert into KSSEGTACCITESETACCITE (ACCITEID, ACCITESETID, SYSID, STATUS) values ('G1','TAG','TA','1'), ('G2','TAG','TA','1'), ('G3','TAG','TA','1'), ('T1','TAM','TA','1')");
		jdbc.update("insert into KSSEGTACCITECOM (ACCITEID, COMPONENTID, SYSID, STATUS) values ('T1','BTN','TA',true), ('T1','GRID','TA',false)");
		jdbc.update("insert into KSSEGTACCITECOMFUN (ACCITEFUNID, ACCITEID, COMPONENTID, SYSID, STATUS) values "
				+ "('VER','T1','BTN','TA',true), ('EDIT','T1','BTN','TA',true), ('DEL','T1','BTN','TA',true), ('VER','T1','GRID','TA',true), ('EDIT','T1','GRID','TA',false)");
	}

	/**
	 * Renders each item as id:count of active functions, followed by its children in brackets when
	 * it has any. For example, T1 with child T11, which has T111, becomes T1:2[T11:1[T111:1],
	 * ...]. An item with a null or empty child list gets no brackets, like T12:0.
	 */
	private static String tree(Collection<AccessItemDto> items) {
		List<String> nodes = new ArrayList<String>();
		for (AccessItemDto item : items) {
			String node = item.getId().getAccessItemId() + ":" + item.getCountAccessItemFunctions();
			if (item.getLstNodeAccessItemDto() != null && !item.getLstNodeAccessItemDto().isEmpty()) {
				node += tree(item.getLstNodeAccessItemDto());
			}
			nodes.add(node);
		}
		return nodes.toString();
	}

	/**
	 * Passes only when the job throws InvalidParameterException with a message containing
	 * "requerido". A normal return fails the test, and any other exception escapes and errors it.
	 */
	private static void rejects(Runnable job) {
		try {
			job.run();
			fail("expected InvalidParameterException");
		} catch (InvalidParameterException ex) {
			assertTrue(ex.getMessage().contains("requerido"));
		}
	}

	@Test
	public void findSystemsOfACompany() {
		List<String> systems = new ArrayList<String>();
		for (SystemDto system : service.findSystems(1)) {
			systems.add(system.getSystemId() + ":" + system.getCountAccessItemSets());
		}
		// TC is missing because its system is inactive. TA counts 3 sets (TAM, TAO, TAG) because
		// TAN is inactive. The order TB before TA matches the system names, Almacen before Bodega.
		assertEquals("[TB:0, TA:3]", systems.toString());
		assertEquals(1, service.findSystems(2).size());
		assertTrue(service.findSystems(3).isEmpty());
		rejects(new Runnable() {
			public void run() {
				service.findSystems(null);
			}
		});
	}

	@Test
	public void findAccessItemSetsWithTheirTree() {
		List<String> sets = new ArrayList<String>();
		for (AccessItemSetDto set : service.findAccessItemSets("TA", Boolean.FALSE)) {
			sets.add(set.getId().getAccessItemSetId() + ":" + set.getCountAccessItems() + tree(set.getAccessItems()));
		}
		// TAN (inactive) and TAG are absent. TAM counts only its active roots T1 and T2, dropping
		// the inactive T3, and TAO counts O1 even though O1 has no active function.
		assertEquals("[TAM:2[T1:2[T11:1[T111:1], T12:0], T2:1], TAO:1[O1:0]]", sets.toString());
		assertTrue(service.findAccessItemSets("TB", Boolean.TRUE).isEmpty());
		rejects(new Runnable() {
			public void run() {
				service.findAccessItemSets(null, Boolean.TRUE);
			}
		});
	}

	@Test
	public void findAccessItemsOfAModuleAndOfAGroup() {
		AccessItemSetDtoId module = new AccessItemSetDtoId();
		module.setSystemId("TA");
		module.setAccessItemSetId("TAM");
		// The same subtree as the TAM entry above, reached through the set key instead of through
		// the system.
		assertEquals("[T1:2[T11:1[T111:1], T12:0], T2:1]", tree(service.findAccessItems(module, Boolean.TRUE)));
		module.setAccessItemSetId("TAN");
		assertTrue(service.findAccessItems(module, Boolean.FALSE).isEmpty());
		module.setSystemId(null);
		final AccessItemSetDtoId noSystem = module;
		rejects(new Runnable() {
			public void run() {
				service.findAccessItems(noSystem, Boolean.TRUE);
			}
		});

		// Only the roots G2 and G1 come back, in their order values (G2 is 1, G1 is 2); G3, the
		// child of G1, is not listed at this level.
		assertEquals("[G2, G1]", ids(service.findAccessItems("REF", "CV")).toString());
		assertTrue(service.findAccessItems("REF", "OTRO").isEmpty());
		rejects(new Runnable() {
			public void run() {
				service.findAccessItems(null, "CV");
			}
		});
	}

	@Test
	public void findFunctionsAndComponentFunctionsOfAnItem() {
		AccessItemDtoId t1 = new AccessItemDtoId();
		t1.setSystemId("TA");
		t1.setAccessItemId("T1");
		List<String> functions = new ArrayList<String>();
		for (AccessItemFunctionDto function : service.findAccessItemFunctions(t1)) {
			functions.add(function.getId().getAccessItemFunId());
		}
		// Sorted before comparing, so the assertion does not depend on the order the service
		// returns.
		java.util.Collections.sort(functions);
		// DEL is left out because its function is inactive.
		assertEquals("[EDIT, VER]", functions.toString());
		t1.setAccessItemId("T12");
		assertTrue(service.findAccessItemFunctions(t1).isEmpty());
		t1.setSystemId(null);
		final AccessItemDtoId noSystem = t1;
		rejects(new Runnable() {
			public void run() {
				service.findAccessItemFunctions(noSystem);
			}
		});

		List<String> components = new ArrayList<String>();
		for (AccessItemComponentFunctionDto function : service.findAccessItemComponentFunctions("TA", "T1")) {
			components.add(function.getId().getComponentId() + "/" + function.getId().getAccessItemFunctionId());
		}
		java.util.Collections.sort(components);
		// GRID's rows are left out, matching its inactive component. BTN/DEL is absent even though
		// its own row is active, since DEL's item function is inactive.
		assertEquals("[BTN/EDIT, BTN/VER]", components.toString());
		assertTrue(service.findAccessItemComponentFunctions("TB", "T1").isEmpty());
	}
}
