/*
 * Tests of ISecurityService for access items, the item sets that group them and the functions
 * attached to them. Static builders fill DTOs, including their composite ids, without saving them.
 * create saves an item, ids turns results into id lists so the service's ordering can be asserted,
 * and fails runs a call that must throw. Each test works under its own system id and id prefix.
 */
package ec.com.smx.frameworkv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;

/** Access items (options), their sets (modules) and functions (controls) through SecurityService. */
public class SecurityAccessItemServiceTest extends FrameworkTestBase {

	/**
	 * Spring injects one service instance, which every test in the class calls.
	 */
	@Autowired
	private ISecurityService service;

	/**
	 * Builds an unsaved item with status TRUE. The grant tests reuse it, and it also builds
	 * key-only lookup arguments with a null set and name. getId() must already hold a composite id
	 * object, since its setters are called directly.
	 */
	static AccessItemDto item(String sys, String id, String set, String parent, int order, String name) {
		AccessItemDto item = new AccessItemDto();
		item.getId().setSystemId(sys);
		item.getId().setAccessItemId(id);
		item.setAccessItemSetId(set);
		item.setAccessItemParentId(parent);
		item.setAccessItemOrder(order);
		item.setAccessItemName(name);
		item.setAccessItemStatus(Boolean.TRUE);
		return item;
	}

	/**
	 * Returns the same DTO it saved, so a test can modify it and pass it back to an update or
	 * query.
	 */
	private AccessItemDto create(String sys, String id, String set, String parent, int order, String name) {
		AccessItemDto item = item(sys, id, set, parent, order, name);
		service.createAccessItem(item);
		return item;
	}

	/**
	 * Leaves the order unset, and createUpdateDeleteAndFindAccessItemSets shows such a set reads
	 * back with order 0.
	 */
	static AccessItemSetDto set(String sys, String id, String name) {
		AccessItemSetDto set = new AccessItemSetDto();
		set.getId().setSystemId(sys);
		set.getId().setAccessItemSetId(id);
		set.setAccessItemSetName(name);
		set.setAccessItemSetStatus(Boolean.TRUE);
		return set;
	}

	/**
	 * Keeps the collection's iteration order, so comparing the toString of the list checks the
	 * order the service returned.
	 */
	static List<String> ids(Collection<AccessItemDto> items) {
		List<String> ids = new ArrayList<String>();
		for (AccessItemDto item : items) {
			ids.add(item.getId().getAccessItemId());
		}
		return ids;
	}

	/**
	 * The job must throw a RuntimeException whose text contains expected, or any RuntimeException
	 * when expected is null. If the job returns, fail throws an AssertionError, which is an Error
	 * and so is not caught here.
	 */
	static void fails(Runnable job, String expected) {
		try {
			job.run();
			fail("expected an exception");
		} catch (RuntimeException ex) {
			// String.valueOf turns a null message into "null", and the cause is appended through
			// its toString. This lets a constraint name or exception class carried only by the
			// cause match, such as NullPointerException in accessItemsByParentAndParentOfAnItem.
			String text = String.valueOf(ex.getMessage()) + ex.getCause();
			assertTrue(text, expected == null || text.contains(expected));
		}
	}

	/**
	 * Returns the order as text so that three orders can be joined and checked in one assertion.
	 */
	private String order(String sys, String id) {
		return String.valueOf(service.getAccessItemById(id, sys).getAccessItemOrder());
	}

	@Test
	public void createUpdateAndGetAccessItems() {
		create("CR", "CR1", "CRM", null, 1, "Zeta");
		create("CR", "CR2", "CRM", "CR1", 2, "Alfa");
		AccessItemDto one = service.getAccessItemById("CR1", "CR");
		assertEquals("Zeta", one.getAccessItemName());
		assertEquals("CR1", service.getAccessItemById("CR2", "CR").getAccessItemParentId());
		// A lookup needs both the item id and the system id, so CR1 under another system is not
		// found.
		assertNull(service.getAccessItemById("CR1", "OTHER"));

		one.setAccessItemName("Beta");
		one.setAccessItemTarget("/beta.jsf");
		service.updateAccessItem(one);
		AccessItemDto read = service.getAccessItemById("CR1", "CR");
		assertEquals("Beta", read.getAccessItemName());
		assertEquals("/beta.jsf", read.getAccessItemTarget());

		// CR1 has the lower id and order, yet CR2 (named Alfa) must come before CR1 (now named
		// Beta).
		List<String> all = ids(service.getAccessItems());
		assertTrue(all.indexOf("CR2") < all.indexOf("CR1"));
		// Reusing the key CR/CR1 must fail on the primary-key constraint kssegtaccite_pkey, and
		// the check below shows the stored row keeps its name.
		fails(new Runnable() {
			public void run() {
				create("CR", "CR1", "CRM", null, 3, "Duplicado");
			}
		}, "kssegtaccite_pkey");
		assertEquals("Beta", service.getAccessItemById("CR1", "CR").getAccessItemName());
	}

	@Test
	public void accessItemsBySetInIdOrderAndInMenuOrder() {
		create("BS", "BS2", "BSM", null, 1, "Primero");
		create("BS", "BS1", "BSM", null, 3, "Tercero");
		create("BS", "BS3", "BSM", null, 2, "Segundo");
		create("BS", "BS4", "BSO", null, 1, "Otro modulo");
		// Both overloads return the set's items by id, and BS4 in set BSO stays out.
		assertEquals("[BS1, BS2, BS3]", ids(service.getAccessItemsByAccessItemSetDto(set("BS", "BSM", null))).toString());
		assertEquals("[BS1, BS2, BS3]", ids(service.getAccessItemsByAccessItemSetDto("BSM")).toString());
		// Ordered by the item order field instead: BS2 has 1, BS3 has 2 and BS1 has 3.
		assertEquals("[BS2, BS3, BS1]", ids(service.getAccessItemsBySetOrder(set("BS", "BSM", null))).toString());
		assertEquals("[BS4]", ids(service.getAccessItemsBySetOrder("BSO")).toString());
		// A set with no items gives an empty collection, not null.
		assertTrue(service.getAccessItemsBySetOrder("NOSET").isEmpty());
	}

	@Test
	public void accessItemsByParentAndParentOfAnItem() {
		AccessItemDto parent = create("PA", "PA0", "PAM", null, 7, "Padre");
		create("PA", "PA2", "PAM", "PA0", 2, "Hijo dos");
		AccessItemDto child = create("PA", "PA1", "PAM", "PA0", 1, "Hijo uno");
		create("PA", "PA3", "PAM", "PA1", 1, "Nieto");
		// Only direct children, sorted by order (PA1 is 1, PA2 is 2); the grandchild PA3 is left
		// out.
		assertEquals("[PA1, PA2]", ids(service.getAccessItemsByParent(parent)).toString());
		assertEquals("[PA1, PA2]", ids(service.getAccessItemsByParent("PA0")).toString());
		// A null parent and an empty parent id both return the same list of top-level items.
		List<String> top = ids(service.getAccessItemsByParent(null));
		assertTrue(top.contains("PA0") && !top.contains("PA1"));
		assertEquals(top, ids(service.getAccessItemsByParent("")));

		assertEquals("Padre", service.getParentAccessItem(child).getAccessItemName());
		// The argument carries only the key with a null parent, yet PA1 is returned, so the parent
		// is found from the stored row.
		assertEquals("PA1", service.getParentAccessItem(item("PA", "PA3", null, null, 0, null)).getId().getAccessItemId());
		assertNull(service.getParentAccessItem(parent));
		// An id with no stored row makes getParentAccessItem throw NullPointerException instead of
		// returning null.
		fails(new Runnable() {
			public void run() {
				service.getParentAccessItem(item("PA", "NOPE", null, null, 0, null));
			}
		}, "NullPointerException");
	}

	@Test
	public void moveAccessItemsUpAndDownAmongSiblings() {
		create("MV", "MV0", "MVM", null, 1, "Padre");
		create("MV", "MVA", "MVM", "MV0", 10, "A");
		create("MV", "MVB", "MVM", "MV0", 20, "B");
		AccessItemDto c = create("MV", "MVC", "MVM", "MV0", 30, "C");
		// Orders 10, 20 and 30 become A, C, B, and the check below shows the siblings renumbered
		// to 1, 2 and 3.
		service.setAccessItemOrderUp(c);
		assertEquals("[MVA, MVC, MVB]", ids(service.getAccessItemsByParent("MV0")).toString());
		assertEquals("1 2 3", order("MV", "MVA") + " " + order("MV", "MVC") + " " + order("MV", "MVB"));
		service.setAccessItemOrderDown(service.getAccessItemById("MVA", "MV"));
		assertEquals("[MVC, MVA, MVB]", ids(service.getAccessItemsByParent("MV0")).toString());
		// Moving the first sibling up or the last one down leaves the order unchanged.
		service.setAccessItemOrderUp(service.getAccessItemById("MVC", "MV"));
		service.setAccessItemOrderDown(service.getAccessItemById("MVB", "MV"));
		assertEquals("[MVC, MVA, MVB]", ids(service.getAccessItemsByParent("MV0")).toString());
		// The overload taking an id string fails, with a message naming the item.
		fails(new Runnable() {
			public void run() {
				service.setAccessItemOrderUp("MVB");
			}
		}, "no reordena MVB");
	}

	@Test
	public void createUpdateDeleteAndFindAccessItemSets() {
		AccessItemSetDto ventas = set("ST", "STV", "Ventas");
		service.createAccessItemSet(ventas);
		AccessItemSetDto compras = set("ST", "STC", "Compras");
		compras.setAccessItemSetOrder(4);
		service.createAccessItemSet(compras);
		service.createAccessItemSet(set("SU", "STX", "Auditoria"));
		// A set saved without an order reads back with 0, while the explicit 4 is kept.
		assertEquals(Integer.valueOf(0), service.getAccessItemSetById("STV", "ST").getAccessItemSetOrder());
		assertEquals(Integer.valueOf(4), service.getAccessItemSetById("STC", "ST").getAccessItemSetOrder());
		assertNull(service.getAccessItemSetById("STV", "SU"));

		ventas.setAccessItemSetName("Ventas y cobros");
		service.updateAccessItemSet(ventas);
		assertEquals("Ventas y cobros", service.getAccessItemSetById("STV", "ST").getAccessItemSetName());
		List<String> names = new ArrayList<String>();
		for (AccessItemSetDto s : service.getAccessItemSetBySystemId("ST")) {
			names.add(s.getAccessItemSetName());
		}
		// Compras (order 4) comes before Ventas y cobros (order 0), so the list is not in
		// ascending order.
		assertEquals("[Compras, Ventas y cobros]", names.toString());
		// Sets saved by the other tests may also be present, hence at least 3.
		assertTrue(service.getAccessItemSets().size() >= 3);

		create("ST", "STI", "STV", null, 1, "Factura");
		// Deleting a set that still holds an item fails with this message.
		fails(new Runnable() {
			public void run() {
				service.deleteAccessItemSet(set("ST", "STV", null));
			}
		}, "There are a option set defined.");
		service.deleteAccessItemSet(service.getAccessItemSetById("STC", "ST"));
		assertNull(service.getAccessItemSetById("STC", "ST"));
		assertEquals(1, service.getAccessItemSetBySystemId("ST").size());
	}

	/**
	 * Builds an unsaved function. Fields left null act as wildcards in the find queries, and
	 * status is a Boolean so it can be null.
	 */
	static AccessItemFunctionDto function(String sys, String item, String id, String name, Boolean status) {
		AccessItemFunctionDto function = new AccessItemFunctionDto();
		function.getId().setSystemId(sys);
		function.getId().setAccessItemId(item);
		function.getId().setAccessItemFunId(id);
		function.setAccessItemFunName(name);
		function.setAccessItemFunStatus(status);
		return function;
	}

	@Test
	public void createUpdateAndFindAccessItemFunctions() {
		service.createAccessItemControl(function("FN", "FNI", "NEW", "Nuevo", Boolean.TRUE));
		service.createAccessItemControl(function("FN", "FNI", "DEL", "Borrar", Boolean.TRUE));
		service.createAccessItemControl(function("FN", "FNJ", "NEW", "Nuevo", Boolean.TRUE));
		AccessItemFunctionDto delete = service.findAccessItemControlUnique(function("FN", "FNI", "DEL", null, null));
		assertEquals("Borrar", delete.getAccessItemFunName());
		delete.setAccessItemFunName("Eliminar");
		delete.setAccessItemFunStatus(Boolean.FALSE);
		service.updateAccessItemControl(delete);
		AccessItemFunctionDto read = service.findAccessItemControlUnique(function("FN", "FNI", "DEL", null, null));
		assertEquals("Eliminar", read.getAccessItemFunName());
		assertEquals(Boolean.FALSE, read.getAccessItemFunStatus());

		// Partial keys match across rows: item FNI has 2 functions, the id NEW occurs under 2
		// items, and only DEL is now FALSE.
		assertEquals(2, service.findAccessItemControlList(function("FN", "FNI", null, null, null)).size());
		assertEquals(2, service.findAccessItemControlList(function("FN", null, "NEW", null, null)).size());
		assertEquals(1, service.findAccessItemControlList(function("FN", null, null, null, Boolean.FALSE)).size());
		// A unique search with no match returns null.
		assertNull(service.findAccessItemControlUnique(function("FN", "FNX", "NEW", null, null)));
		// Item id left null matches NEW under both FNI and FNJ, so the unique search must throw.
		fails(new Runnable() {
			public void run() {
				service.findAccessItemControlUnique(function("FN", null, "NEW", null, null));
			}
		}, null);
	}
}
