/*
 * Drives the menu service against real tables and reads the written rows back with SQL through the
 * inherited jdbc template. The module, option, function and link helpers only build DTOs flagged
 * modified, and module can also store its module first. storedOption persists an option and its
 * functions through the security service and returns a DTO that mirrors those rows. Each test then
 * hands DTO trees or lists to one of the service's transactional calls and checks rows, parent
 * ids, status flags and the recorded user. The file test is the exception: it stores file
 * information through the service and links it to an option with a plain insert.
 */
package ec.com.smx.frameworkv2.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDocumentDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ComponentDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.vo.AccessItemSetVO;
import ec.com.smx.frameworkv2.vo.AccessItemVO;

/** MenuService jobs through the application context on PostgreSQL. Each test uses its own system. */
public class MenuServiceTest extends FrameworkTestBase {

	/**
	 * menuService is the code under test; securityService and multiCompanyService are only used to
	 * seed rows beforehand.
	 */
	@Autowired
	private IMenuService menuService;
	@Autowired
	private ISecurityService securityService;
	@Autowired
	private IMultiCompanyService multiCompanyService;

	// ------------------------------------------------------------------ test data helpers

	private void system(String systemId) {
		// Creates an active system; the tests that seed modules call it before any module is
		// created under that id.
		SystemDto system = new SystemDto();
		system.setSystemId(systemId);
		system.setSystemName("Sistema " + systemId);
		system.setSystemStatus(Boolean.TRUE);
		multiCompanyService.createSystem(system);
	}

	/**
	 * Builds a module with order 1 and active status; with create set it is first stored through
	 * securityService. Either way it comes back flagged modified, so a later service call writes
	 * it.
	 */
	private AccessItemSetDto module(String systemId, String moduleId, boolean create) {
		AccessItemSetDto module = new AccessItemSetDto();
		module.getId().setSystemId(systemId);
		module.getId().setAccessItemSetId(moduleId);
		module.setAccessItemSetName("Modulo " + moduleId);
		module.setAccessItemSetOrder(1);
		module.setAccessItemSetStatus(Boolean.TRUE);
		if (create) {
			securityService.createAccessItemSet(module);
		}
		module.setModified(true);
		return module;
	}

	/**
	 * Builds an option that is not stored; a null optionId is left for the service to fill in, as
	 * the first test asserts at its generated ids.
	 */
	private AccessItemDto option(String systemId, String optionId, String moduleId, String parentId, AccessItemFunctionDto... functions) {
		AccessItemDto option = new AccessItemDto();
		option.getId().setSystemId(systemId);
		option.getId().setAccessItemId(optionId);
		option.setAccessItemSetId(moduleId);
		option.setAccessItemParentId(parentId);
		option.setAccessItemName("Opcion " + optionId);
		option.setAccessItemStatus(Boolean.TRUE);
		option.setModified(true);
		// The varargs are copied into an ArrayList because Arrays.asList alone is fixed-size, and
		// storedOption appends to this list.
		option.setLstAccessItemFunDtos(new ArrayList<AccessItemFunctionDto>(Arrays.asList(functions)));
		return option;
	}

	/**
	 * System and option ids may be null for functions of options that have no id yet; the first
	 * test expects the service to fill them in from the enclosing option.
	 */
	private AccessItemFunctionDto function(String systemId, String optionId, String functionId) {
		AccessItemFunctionDto function = new AccessItemFunctionDto();
		function.getId().setSystemId(systemId);
		function.getId().setAccessItemId(optionId);
		function.getId().setAccessItemFunId(functionId);
		function.setAccessItemFunName("Funcion " + functionId);
		function.setAccessItemFunStatus(Boolean.TRUE);
		function.setModified(true);
		return function;
	}

	/** An option with its functions stored through SecurityService (caller-given ids). */
	private AccessItemDto storedOption(String systemId, String optionId, String moduleId, String parentId, String... functionIds) {
		// The option is created with an empty function list, then each function is stored
		// separately and appended, so the returned DTO matches the stored rows.
		AccessItemDto option = option(systemId, optionId, moduleId, parentId);
		securityService.createAccessItem(option);
		for (String functionId : functionIds) {
			AccessItemFunctionDto function = function(systemId, optionId, functionId);
			securityService.createAccessItemControl(function);
			// Keeping the list in step matters: changesModuleStatusWithCascade takes C1's first
			// function from it and switches it off.
			option.getLstAccessItemFunDtos().add(function);
		}
		return option;
	}

	/**
	 * The option id may be null; in the first test, checked links without one end up on the
	 * generated option A, while an unchecked link without one is not written.
	 */
	private AccessItemComponentFunctionDto link(String componentId, String optionId, String functionId) {
		AccessItemComponentFunctionDto link = new AccessItemComponentFunctionDto();
		link.getId().setComponentId(componentId);
		link.getId().setAccessItemId(optionId);
		link.getId().setAccessItemFunctionId(functionId);
		link.setModified(true);
		return link;
	}

	/**
	 * Single-integer query, used only for COUNT(*) checks.
	 */
	private int count(String sql, Object... args) {
		return jdbc.queryForInt(sql, args);
	}

	/**
	 * Reads one string column; the Spring JdbcTemplate queryForObject throws when the query does
	 * not return exactly one row, so a missing row fails the test rather than yielding null.
	 */
	private String status(String sql, Object... args) {
		return jdbc.queryForObject(sql, String.class, args);
	}

	// ------------------------------------------------------------------ tests

	@Test
	public void createsAndUpdatesModuleTree() throws Exception {
		// First pass: rename the module, store two of three components, add options A and B plus a
		// child nested under A, and link components to functions.
		system("S1");
		AccessItemSetDto module = module("S1", "M1", true);
		module.setAccessItemSetName("Modulo editado");
		List<ComponentDto> components = new ArrayList<ComponentDto>();
		for (String id : new String[] {"C1", "C2", "C3"}) {
			ComponentDto component = new ComponentDto();
			component.getId().setComponentId(id);
			component.setName("Componente " + id);
			// C1 and C2 are flagged modified and C3 is not; the assertions expect only the first
			// two in KSSEGTCOMPONENT.
			component.setModified(!"C3".equals(id));
			components.add(component);
		}
		// two new options (ids generated), the first with two new functions tied to components
		AccessItemDto optionA = option("S1", null, "M1", null, function(null, null, "CREAR"), function(null, null, "BORRAR"));
		AccessItemDto optionB = option("S1", null, "M1", null);
		AccessItemDto newChild = option("S1", null, "M1", null, function(null, null, "VER"));
		optionA.setLstNodeAccessItemDto(new ArrayList<AccessItemDto>(Arrays.asList(newChild)));
		module.setLstAccessItemDtos(new ArrayList<AccessItemDto>(Arrays.asList(optionA, optionB)));
		// The checked links name functions by id only; the assertions expect them written active
		// on option A's generated id (C1 with CREAR, C2 with BORRAR).
		List<AccessItemComponentFunctionDto> checked = Arrays.asList(link("C1", null, "CREAR"), link("C2", null, "BORRAR"));
		// unchecked links are written disabled; the one without an option id is skipped
		List<AccessItemComponentFunctionDto> unchecked = Arrays.asList(link("C1", "X1", "VER"), link("C2", "X2", "VER"), link("C3", null, "VER"));

		// The fourth argument is FALSE here and TRUE in the second pass; the fifth is null in all
		// three calls.
		menuService.transUpdateCreateModuleOptionAndFunction("ADMIN", module, components, Boolean.FALSE, null, checked, unchecked);

		assertEquals("Modulo editado", status("SELECT ACCITESETNOM FROM KSSEGTACCITESET WHERE SYSID='S1' AND ACCITESETID='M1'"));
		assertEquals(2, count("SELECT COUNT(*) FROM KSSEGTCOMPONENT WHERE COMPONENTID IN ('C1','C2') AND STATUS"));
		assertEquals(0, count("SELECT COUNT(*) FROM KSSEGTCOMPONENT WHERE COMPONENTID = 'C3'"));
		String idA = optionA.getId().getAccessItemId();
		assertNotNull(idA);
		assertNotNull(optionB.getId().getAccessItemId());
		assertTrue(!idA.equals(optionB.getId().getAccessItemId()));
		// Three options: A, B and the child, which counts under module M1 although it is only
		// reached through A's node list.
		assertEquals(3, count("SELECT COUNT(*) FROM KSSEGTACCITE WHERE SYSID='S1' AND ACCITESETID='M1'"));
		// The child was built with a null parent id, so the expected parent A comes from its
		// nesting in A's node list.
		assertEquals(idA, status("SELECT ACCITEPADID FROM KSSEGTACCITE WHERE SYSID='S1' AND ACCITEID=?", newChild.getId().getAccessItemId()));
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITEFUN WHERE SYSID='S1' AND ACCITEID=? AND ACCITEFUNID='VER'", newChild.getId().getAccessItemId()));
		// The user argument is written as REGISTERUSERID on both of A's new functions.
		assertEquals(2, count("SELECT COUNT(*) FROM KSSEGTACCITEFUN WHERE SYSID='S1' AND ACCITEID=? AND REGISTERUSERID='ADMIN'", idA));
		// One option-component row per checked link on A, so two.
		assertEquals(2, count("SELECT COUNT(*) FROM KSSEGTACCITECOM WHERE SYSID='S1' AND ACCITEID=? AND STATUS", idA));
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITECOMFUN WHERE SYSID='S1' AND ACCITEID=? AND COMPONENTID='C1' AND ACCITEFUNID='CREAR' AND STATUS", idA));
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITECOMFUN WHERE SYSID='S1' AND ACCITEID=? AND COMPONENTID='C2' AND ACCITEFUNID='BORRAR' AND STATUS", idA));
		// The unchecked links on X1 and X2 are written with status off.
		assertEquals(2, count("SELECT COUNT(*) FROM KSSEGTACCITECOMFUN WHERE SYSID='S1' AND ACCITEID IN ('X1','X2') AND NOT STATUS"));
		assertEquals(0, count("SELECT COUNT(*) FROM KSSEGTACCITECOMFUN WHERE COMPONENTID='C3'"));

		// second pass: rename option A and its function CREAR, add a child option with a function,
		// check component C4 on a function of option B
		String idB = optionB.getId().getAccessItemId();
		// A is sent again with its existing id and only its CREAR function, whose name is changed
		// below.
		AccessItemDto editedA = option("S1", idA, "M1", null, function("S1", idA, "CREAR"));
		editedA.setAccessItemName("A editada");
		editedA.getLstAccessItemFunDtos().iterator().next().setAccessItemFunName("Crear editada");
		// This child names its parent idA outright rather than relying on nesting alone.
		AccessItemDto child = option("S1", null, "M1", idA, function(null, null, "HIJA"));
		editedA.setLstNodeAccessItemDto(new ArrayList<AccessItemDto>(Arrays.asList(child)));
		module.setLstAccessItemDtos(new ArrayList<AccessItemDto>(Arrays.asList(editedA)));
		// No components are passed; the single checked link targets option B by its explicit id.
		menuService.transUpdateCreateModuleOptionAndFunction("ADMIN", module, null, Boolean.TRUE, null, Arrays.asList(link("C4", idB, "VER")), null);

		assertEquals("A editada", status("SELECT ACCITENOM FROM KSSEGTACCITE WHERE SYSID='S1' AND ACCITEID=?", idA));
		assertEquals("Crear editada", status("SELECT ACCITEFUNNOM FROM KSSEGTACCITEFUN WHERE SYSID='S1' AND ACCITEID=? AND ACCITEFUNID='CREAR'", idA));
		String childId = child.getId().getAccessItemId();
		assertEquals(idA, status("SELECT ACCITEPADID FROM KSSEGTACCITE WHERE SYSID='S1' AND ACCITEID=?", childId));
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITEFUN WHERE SYSID='S1' AND ACCITEID=? AND ACCITEFUNID='HIJA'", childId));
		// C4 gets both a component-function row and an option-component row on B, and no
		// option-component row on A.
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITECOMFUN WHERE SYSID='S1' AND ACCITEID=? AND COMPONENTID='C4' AND STATUS", idB));
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITECOM WHERE SYSID='S1' AND ACCITEID=? AND COMPONENTID='C4' AND STATUS", idB));
		assertEquals(0, count("SELECT COUNT(*) FROM KSSEGTACCITECOM WHERE SYSID='S1' AND ACCITEID=? AND COMPONENTID='C4'", idA));

		// option A as findOption returns it (its children load with it), renamed and saved again
		AccessItemVO optionVO = new AccessItemVO();
		optionVO.setBaseDTO(new AccessItemDto());
		optionVO.getBaseDTO().getId().setSystemId("S1");
		optionVO.getBaseDTO().getId().setAccessItemId(idA);
		// findOption is looked up by system and option id here, and its result is taken as the
		// first element.
		AccessItemDto found = menuService.findOption(optionVO).iterator().next();
		found.setAccessItemName("A leida");
		// The flag is set by hand, as on every DTO the tests give the service to write.
		found.setModified(true);
		module.setLstAccessItemDtos(new ArrayList<AccessItemDto>(Arrays.asList(found)));
		menuService.transUpdateCreateModuleOptionAndFunction("ADMIN", module, null, Boolean.FALSE, null, null, null);
		assertEquals("A leida", status("SELECT ACCITENOM FROM KSSEGTACCITE WHERE SYSID='S1' AND ACCITEID=?", idA));
	}

	@Test
	public void findsModulesAndOptionsWithCounts() {
		// S2 layout: M1 holds O1 (functions F1, F2), O2, and O1's children O11 and O12 (function
		// F1). M2 holds O3, and M3 is empty.
		system("S2");
		module("S2", "M1", true);
		module("S2", "M2", true);
		module("S2", "M3", true);
		storedOption("S2", "O1", "M1", null, "F1", "F2");
		storedOption("S2", "O2", "M1", null);
		storedOption("S2", "O11", "M1", "O1");
		storedOption("S2", "O12", "M1", "O1", "F1");
		storedOption("S2", "O3", "M2", null);

		AccessItemSetVO moduleVO = new AccessItemSetVO();
		moduleVO.setBaseDTO(new AccessItemSetDto());
		moduleVO.getBaseDTO().getId().setSystemId("S2");
		// With both flags on, each module comes back with an empty option list plus a separate
		// option count.
		moduleVO.setAllowCountOption(true);
		moduleVO.setAllowInstantiateLstAccessItemDtos(true);
		Map<String, AccessItemSetDto> modules = new HashMap<String, AccessItemSetDto>();
		for (AccessItemSetDto module : menuService.findModule(moduleVO)) {
			modules.put(module.getId().getAccessItemSetId(), module);
			assertTrue(module.getLstAccessItemDtos().isEmpty());
		}
		assertEquals(3, modules.size());
		// M1 counts 4 because O11 and O12 count alongside the top-level O1 and O2; M3 counts 0.
		assertEquals(Integer.valueOf(4), modules.get("M1").getSizeLstAccessItemDtos());
		assertEquals(Integer.valueOf(1), modules.get("M2").getSizeLstAccessItemDtos());
		assertEquals(Integer.valueOf(0), modules.get("M3").getSizeLstAccessItemDtos());

		AccessItemVO optionVO = new AccessItemVO();
		optionVO.setBaseDTO(new AccessItemDto());
		optionVO.getBaseDTO().getId().setSystemId("S2");
		optionVO.getBaseDTO().setAccessItemSetId("M1");
		// The option search on M1 returns children too, hence 4 entries, each with an empty
		// function list and counts filled in.
		optionVO.setAllowCountFunction(true);
		optionVO.setAllowCountSubOption(true);
		optionVO.setAllowInstantiateLstAccessItemFunDtos(true);
		Map<String, AccessItemDto> options = new HashMap<String, AccessItemDto>();
		for (AccessItemDto option : menuService.findOption(optionVO)) {
			options.put(option.getId().getAccessItemId(), option);
			assertTrue(option.getLstAccessItemFunDtos().isEmpty());
		}
		assertEquals(4, options.size());
		// O1 has two functions and two sub-options (O11, O12).
		assertEquals(Integer.valueOf(2), options.get("O1").getSizeLstAccessItemFunDtos());
		assertEquals(Integer.valueOf(2), options.get("O1").getSizeLstNodeAccessItemDto());
		assertEquals(Integer.valueOf(1), options.get("O12").getSizeLstAccessItemFunDtos());
		// O2 has neither functions nor sub-options, and its counts come back null, not 0, unlike
		// the zero count of module M3.
		assertNull(options.get("O2").getSizeLstAccessItemFunDtos());
		assertNull(options.get("O2").getSizeLstNodeAccessItemDto());

		// nothing found: the counts are skipped and an empty list comes back
		moduleVO.getBaseDTO().getId().setSystemId("NONE");
		assertTrue(menuService.findModule(moduleVO).isEmpty());
		optionVO.getBaseDTO().getId().setSystemId("NONE");
		assertTrue(menuService.findOption(optionVO).isEmpty());
	}

	@Test
	public void changesModuleStatusWithCascade() {
		// S3: M1 with A1 and A2, M2 with B1, M3 with C1, M4 without options, each option with one
		// function F1.
		system("S3");
		AccessItemSetDto m1 = module("S3", "M1", true);
		AccessItemSetDto m2 = module("S3", "M2", true);
		AccessItemSetDto m3 = module("S3", "M3", true);
		AccessItemSetDto m4 = module("S3", "M4", true);
		m1.setLstAccessItemDtos(Arrays.asList(storedOption("S3", "A1", "M1", null, "F1"), storedOption("S3", "A2", "M1", null, "F1")));
		m2.setLstAccessItemDtos(Arrays.asList(storedOption("S3", "B1", "M2", null, "F1")));
		AccessItemDto c1 = storedOption("S3", "C1", "M3", null, "F1");
		m3.setLstAccessItemDtos(Arrays.asList(c1));
		m4.setLstAccessItemDtos(new ArrayList<AccessItemDto>());
		// Option counts are set by hand on M1 and M2 only.
		m1.setSizeLstAccessItemDtos(2);
		m2.setSizeLstAccessItemDtos(1);
		// M1 off and M2 on cascade to their options and functions; M3 (no module status) updates
		// its own options and functions; M4 is not modified and is not written
		m1.setAccessItemSetStatus(Boolean.FALSE);
		m3.setAccessItemSetStatus(null);
		c1.setAccessItemStatus(Boolean.FALSE);
		c1.getLstAccessItemFunDtos().iterator().next().setAccessItemFunStatus(Boolean.FALSE);
		// M4 is switched off in memory but not flagged modified; the assertion below expects its
		// row still active.
		m4.setModified(false);
		m4.setAccessItemSetStatus(Boolean.FALSE);

		menuService.transChangeModuleStatus("ADMIN", Arrays.asList(m1, m2, m3, m4));

		assertEquals(0, count("SELECT COUNT(*) FROM KSSEGTACCITESET WHERE SYSID='S3' AND ACCITESETID='M1' AND ACCITESETSTATUS"));
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITESET WHERE SYSID='S3' AND ACCITESETID='M4' AND ACCITESETSTATUS"));
		// M1's off status reaches both of its options and their functions.
		assertEquals(2, count("SELECT COUNT(*) FROM KSSEGTACCITE WHERE SYSID='S3' AND ACCITESETID='M1' AND NOT ACCITESTATUS"));
		assertEquals(2, count("SELECT COUNT(*) FROM KSSEGTACCITEFUN WHERE SYSID='S3' AND ACCITEID IN ('A1','A2') AND NOT ACCITEFUNSTATUS"));
		// M2 stays on, so B1's function stays on.
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITEFUN WHERE SYSID='S3' AND ACCITEID='B1' AND ACCITEFUNSTATUS"));
		// C1 is written from its own status, with the calling user recorded.
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITE WHERE SYSID='S3' AND ACCITEID='C1' AND NOT ACCITESTATUS AND REGISTERUSERID='ADMIN'"));
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITEFUN WHERE SYSID='S3' AND ACCITEID='C1' AND NOT ACCITEFUNSTATUS"));

		// a module without options, as findModule loads it, is switched off and on
		module("S3", "M5", true);
		AccessItemSetVO moduleVO = new AccessItemSetVO();
		moduleVO.setBaseDTO(new AccessItemSetDto());
		moduleVO.getBaseDTO().getId().setSystemId("S3");
		moduleVO.getBaseDTO().getId().setAccessItemSetId("M5");
		moduleVO.setAllowCountOption(true);
		moduleVO.setAllowInstantiateLstAccessItemDtos(true);
		// M5 comes back with a count and an empty option list; it is flagged modified so the
		// status call writes it.
		AccessItemSetDto m5 = menuService.findModule(moduleVO).iterator().next();
		m5.setModified(true);
		// Off, then on again: the expected count is 0 after the first call and 1 after the second.
		for (boolean on : new boolean[] {false, true}) {
			m5.setAccessItemSetStatus(on);
			menuService.transChangeModuleStatus("ADMIN", Arrays.asList(m5));
			assertEquals(on ? 1 : 0, count("SELECT COUNT(*) FROM KSSEGTACCITESET WHERE SYSID='S3' AND ACCITESETID='M5' AND ACCITESETSTATUS"));
		}
	}

	@Test
	public void createsAndUpdatesFunctionsAndOptionStatus() {
		system("S4");
		module("S4", "M1", true);
		AccessItemDto o1 = storedOption("S4", "O1", "M1", null);
		AccessItemDto o2 = storedOption("S4", "O2", "M1", null);
		// Each created function is stored active with the calling user as REGISTERUSERID.
		menuService.transCreateFunctionality("ADMIN", function("S4", "O1", "F1"));
		menuService.transCreateFunctionality("ADMIN", function("S4", "O1", "F2"));
		assertEquals(2, count("SELECT COUNT(*) FROM KSSEGTACCITEFUN WHERE SYSID='S4' AND ACCITEID='O1' AND ACCITEFUNSTATUS AND REGISTERUSERID='ADMIN'"));
		AccessItemFunctionDto f2 = function("S4", "O1", "F2");
		f2.setAccessItemFunName("Renombrada");
		// The update writes the new name and replaces REGISTERUSERID with the updating user.
		menuService.transUpdateFunctionality("EDITOR", f2);
		assertEquals("Renombrada", status("SELECT ACCITEFUNNOM FROM KSSEGTACCITEFUN WHERE SYSID='S4' AND ACCITEID='O1' AND ACCITEFUNID='F2' AND REGISTERUSERID='EDITOR'"));

		// O1 and its function F1 off; O2 off and carries no function list
		AccessItemFunctionDto f1 = function("S4", "O1", "F1");
		f1.setAccessItemFunStatus(Boolean.FALSE);
		o1.setAccessItemStatus(Boolean.FALSE);
		o1.setLstAccessItemFunDtos(Arrays.asList(f1));
		o2.setAccessItemStatus(Boolean.FALSE);
		// O2 carries a null function list, and the call is expected to handle it and still switch
		// O2 off.
		o2.setLstAccessItemFunDtos(null);
		menuService.transUpdateOptionAndFunctionSatus("EDITOR", Arrays.asList(o1, o2));
		// Both options are off and record EDITOR.
		assertEquals(2, count("SELECT COUNT(*) FROM KSSEGTACCITE WHERE SYSID='S4' AND NOT ACCITESTATUS AND REGISTERUSERID='EDITOR'"));
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITEFUN WHERE SYSID='S4' AND ACCITEFUNID='F1' AND NOT ACCITEFUNSTATUS"));
		// F2 is not in O1's list, so it keeps its active status.
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTACCITEFUN WHERE SYSID='S4' AND ACCITEFUNID='F2' AND ACCITEFUNSTATUS"));
	}

	/**
	 * Builds file information for company 1 with the size taken from the content, or 0 when
	 * content is null. Only when content is given does it attach a single data file.
	 */
	private FileInformationDto file(String name, byte[] content) {
		FileInformationDto file = new FileInformationDto();
		file.getId().setCompanyId(1);
		file.setName(name);
		file.setDescription("Archivo " + name);
		file.setFileSize(content == null ? 0L : content.length);
		file.setContentType("text/plain");
		file.setUserId("ADMIN");
		file.setRegisterUserId("ADMIN");
		if (content != null) {
			DataFileDto data = new DataFileDto();
			data.setFileContent(content);
			file.setDataFileCol(new ArrayList<DataFileDto>(Arrays.asList(data)));
		}
		return file;
	}

	@Test
	public void attachesReadsAndRemovesOptionFiles() {
		// Two files are stored through the service, and each comes back with a generated id and
		// status "1".
		FileInformationDto a = menuService.createFileInformation(file("a.txt", "uno".getBytes()));
		FileInformationDto b = menuService.createFileInformation(file("b.txt", "dos".getBytes()));
		Long idA = a.getId().getFileInformationId();
		Long idB = b.getId().getFileInformationId();
		assertNotNull(idA);
		assertTrue(!idA.equals(idB));
		assertEquals("1", a.getStatus());
		// The attached data file receives the parent file's generated id.
		assertEquals(idA, a.getDataFileCol().iterator().next().getId().getFileInformationId());
		// no service writes the option-file link
		for (Long id : new Long[] {idA, idB}) {
			// The link rows point to option O1 of system S5, which this test never creates.
			jdbc.update("INSERT INTO KSSEGTACCITEDOC (COMID, FILEINFORMATIONID, ACCITEID, SYSID, STATUS) VALUES (1, ?, 'O1', 'S5', '1')", id);
		}
		// Lookup by company, system and option returns both linked files with their file
		// information loaded.
		Collection<AccessItemDocumentDto> documents = menuService.findDataFileOptionMenu(1, "S5", "O1");
		assertEquals(2, documents.size());
		for (AccessItemDocumentDto document : documents) {
			assertTrue(document.getFileInformationDto().getName().endsWith(".txt"));
		}
		assertArrayEquals("uno".getBytes(), menuService.findFileContentOptionSelected(1, idA));
		assertArrayEquals("dos".getBytes(), menuService.findFileContentOptionSelected(1, idB));
		// An unknown file id yields null; a null company id yields null instead of an empty
		// collection.
		assertNull(menuService.findFileContentOptionSelected(1, -1L));
		assertNull(menuService.findDataFileOptionMenu(null, "S5", "O1"));

		FileInformationDto removed = new FileInformationDto();
		removed.getId().setCompanyId(1);
		removed.getId().setFileInformationId(idA);
		// The delete returns null and only switches the row's status to "0", so file B stays "1".
		assertNull(menuService.deleteFileInformation(removed));
		assertEquals("0", status("SELECT STATUS FROM KSSEGTFILINF WHERE COMID=1 AND FILEINFORMATIONID=?", idA));
		// Only the key is set on the DTO passed in, yet the expected last modifier is ADMIN, the
		// user the file was created with.
		assertEquals("ADMIN", status("SELECT LASTMODIFIERUSERID FROM KSSEGTFILINF WHERE COMID=1 AND FILEINFORMATIONID=?", idA));
		assertEquals("1", status("SELECT STATUS FROM KSSEGTFILINF WHERE COMID=1 AND FILEINFORMATIONID=?", idB));

		// a file without a name is refused; one without content is stored without a data file
		try {
			menuService.createFileInformation(file(null, "tres".getBytes()));
			fail();
		} catch (FrameworkException e) {
			// The refused file leaves the table at the two files stored above.
			assertEquals(2, count("SELECT COUNT(*) FROM KSSEGTFILINF"));
		}
		FileInformationDto empty = menuService.createFileInformation(file("vacio.txt", null));
		assertEquals(1, count("SELECT COUNT(*) FROM KSSEGTFILINF WHERE FILENAME='vacio.txt'"));
		// A file stored without content has no data file, so its content lookup returns null.
		assertNull(menuService.findFileContentOptionSelected(1, empty.getId().getFileInformationId()));
	}
}
