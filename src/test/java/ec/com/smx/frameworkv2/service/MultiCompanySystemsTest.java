/*
 * Checks the multi-company service's handling of companies, systems and their company-system
 * links, reading rows back through jdbc where the service has no getter. Every test starts from
 * emptied tables, builds its data with the company and system helpers, and compares ordered name
 * or id lists produced by names. Wrong argument kinds, such as a company name in place of its id,
 * are expected to raise FrameworkException through expectFailure.
 */
package ec.com.smx.frameworkv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.vo.SystemVO;

/** Companies, systems and the links between them, through IMultiCompanyService. */
public class MultiCompanySystemsTest extends FrameworkTestBase {

	/**
	 * The single service under test; all seeding goes through it except the module rows inserted
	 * directly in systemSearchCountsModulesAndListsThem.
	 */
	@Autowired
	private IMultiCompanyService service;

	/** Each test starts from empty multi-company tables. */
	@Before
	public void startEmpty() {
		// The security tables are emptied as well because one test inserts modules directly and
		// counts them per system.
		emptyTables("KSEMPTCOMPANY", "KSEMPTSYSTEM", "KSEMPTCOMSYS", "KSEMPTUSECOMSYS",
				"KSEMPTPROCOMSYS", "KSSEGTACCITESET", "KSSEGTACCITE", "KSSEGTACCITEFUN");
	}

	/**
	 * fail throws an AssertionError, which is not a FrameworkException, so it escapes the catch
	 * and fails the test when the call returns normally.
	 */
	static void expectFailure(Runnable call) {
		try {
			call.run();
			fail("FrameworkException expected");
		} catch (FrameworkException expected) {
			// the mistake is reported
		}
	}

	@Test
	public void companiesAreCreatedUpdatedListedFoundPagedAndDeletedWithTheirLinks() {
		CompanyDto zeta = company(service, 11, "Zeta");
		company(service, 12, "Alfa");
		company(service, 13, "Media");
		// Companies come back sorted by name, not by id or insertion: ids 11, 12, 13 give Alfa,
		// Media, Zeta.
		assertEquals(Arrays.asList("Alfa", "Media", "Zeta"), names(service.getCompanies(), CompanyDto::getCompanyName));

		zeta.setCompanyName("Beta");
		service.updateCompany(zeta);
		// The id is passed as a String: "99" finds nothing and gives null, while the non-numeric
		// "doce" must throw.
		assertEquals("Beta", service.getCompanyById("11").getCompanyName());
		assertNull(service.getCompanyById("99"));

		CompanyDto template = new CompanyDto();
		// Paging from 0 with max 2 gives a total count of 3 but only two results.
		template.setIsPaginable(Boolean.TRUE);
		template.setFirstResult(0);
		template.setMaxResults(2);
		SearchResultDTO<CompanyDto> page = service.findCompanyList(template);
		assertEquals(Long.valueOf(3), page.getCountResults());
		assertEquals(2, page.getResults().size());
		CompanyDto byName = new CompanyDto();
		byName.setCompanyName("Media");
		SearchResultDTO<CompanyDto> found = service.findCompanyList(byName);
		assertEquals(Long.valueOf(1), found.getCountResults());
		assertEquals(Integer.valueOf(13), found.getResults().iterator().next().getCompanyId());

		SystemDto s1 = system(service, "C1", "Sistema C1");
		SystemDto s2 = system(service, "C2", "Sistema C2");
		// Links are made through both overloads: by DTOs and by company id with system id.
		service.assignCompanyToSystem(zeta, s1, "ADMIN");
		service.assignCompanyToSystem(zeta, s2, "ADMIN");
		service.assignCompanyToSystem(12, "C1", "ADMIN");
		// Deleting company 11, now named Beta, also removes its two links; Alfa's link to C1
		// remains.
		service.deleteCompany(zeta);
		assertEquals(Arrays.asList("Alfa", "Media"), names(service.getCompanies(), CompanyDto::getCompanyName));
		assertEquals(Arrays.asList("Alfa"), names(service.getCompaniesBySystem(s1), CompanyDto::getCompanyName));
		assertEquals(0, jdbc.queryForInt("select count(*) from KSEMPTCOMSYS where COMID = 11"));

		// a company given by its name where its id belongs
		expectFailure(() -> service.getSystemsByCompany("Alfa"));
		expectFailure(() -> service.getCompanyById("doce"));
	}

	@Test
	public void systemsAreCreatedUpdatedWithTheirLinksListedFoundAndDeleted() {
		CompanyDto c1 = company(service, 21, "Empresa 21");
		company(service, 22, "Empresa 22");
		SystemDto s1 = system(service, "S2", "Zulu");
		system(service, "S1", "Alfa");
		system(service, "S3", "Mike");
		// Systems are ordered by name: Alfa (S1), Mike (S3), Zulu (S2).
		assertEquals(Arrays.asList("S1", "S3", "S2"), names(service.getSystems(), SystemDto::getSystemId));
		assertEquals("Alfa", service.getSystemById("S1").getSystemName());

		// The 21–S2 link already exists; updateSystem is expected to switch it off and to create
		// the new 22–S2 link as active.
		service.assignCompanyToSystem(c1, s1, "ADMIN");
		List<CompanySystemDto> links = new ArrayList<CompanySystemDto>();
		CompanySystemDto existing = new CompanySystemDto();
		existing.getId().setCompanyId(21);
		existing.getId().setSystemId("S2");
		existing.setCompanySystemStatus(Boolean.FALSE);
		existing.setUserId("EDITOR");
		links.add(existing);
		CompanySystemDto added = new CompanySystemDto();
		added.getId().setCompanyId(22);
		added.getId().setSystemId("S2");
		added.setCompanySystemStatus(Boolean.TRUE);
		added.setUserId("EDITOR");
		links.add(added);
		s1.setSystemName("Yankee");
		s1.setCompanySystems(links);
		service.updateSystem(s1);
		assertEquals("Yankee", service.getSystemById("S2").getSystemName());
		// Ordering by COMID puts company 21 first, then 22.
		assertEquals(Arrays.asList(Boolean.FALSE, Boolean.TRUE), jdbc.queryForList(
				"select COMSYSSTATUS from KSEMPTCOMSYS where SYSID = 'S2' order by COMID", Boolean.class));
		assertEquals(Arrays.asList("Empresa 21", "Empresa 22"), names(service.getCompaniesBySystem("S2"), CompanyDto::getCompanyName));

		service.deleteSystem(service.getSystemById("S3"));
		assertEquals(Arrays.asList("S1", "S2"), names(service.getSystems(), SystemDto::getSystemId));
		// an unknown system id
		expectFailure(() -> service.getSystemById("NOPE"));
	}

	@Test
	public void systemStatusReachesItsLoadedLinks() {
		// Two companies are linked to T1 so the status change must reach two link rows.
		CompanyDto c1 = company(service, 31, "Empresa 31");
		CompanyDto c2 = company(service, 32, "Empresa 32");
		SystemDto s = system(service, "T1", "Estado");
		service.assignCompanyToSystem(c1, s, "ADMIN");
		service.assignCompanyToSystem(c2, s, "ADMIN");
		// These links carry only their keys, no status or user.
		List<CompanySystemDto> links = new ArrayList<CompanySystemDto>();
		for (int comid = 31; comid <= 32; comid++) {
			CompanySystemDto link = new CompanySystemDto();
			link.getId().setCompanyId(comid);
			link.getId().setSystemId("T1");
			links.add(link);
		}
		s.setCompanySystems(links);
		s.setSystemStatus(Boolean.FALSE);
		UserDto operator = new UserDto();
		operator.setUserId("OPER");
		// The system row and each loaded link get the new status, with the operator's id recorded
		// as USERID.
		service.changeStatusSystem(s, operator);
		assertEquals(Boolean.FALSE, jdbc.queryForObject("select SYSTEMSTATUS from KSEMPTSYSTEM where SYSID = 'T1'", Boolean.class));
		assertEquals("OPER", jdbc.queryForObject("select USERID from KSEMPTSYSTEM where SYSID = 'T1'", String.class));
		assertEquals(Arrays.asList("false|OPER", "false|OPER"), jdbc.queryForList(
				"select COMSYSSTATUS || '|' || USERID from KSEMPTCOMSYS where SYSID = 'T1' order by COMID", String.class));

		// without loaded links only the system changes
		SystemDto again = service.getSystemById("T1");
		again.setCompanySystems(null);
		again.setSystemStatus(Boolean.TRUE);
		service.changeStatusSystem(again, operator);
		assertEquals(Boolean.TRUE, service.getSystemById("T1").getSystemStatus());
		// Both links stay off after the system is switched back on, since no links were loaded.
		assertEquals(2, jdbc.queryForInt("select count(*) from KSEMPTCOMSYS where SYSID = 'T1' and not COMSYSSTATUS"));
	}

	@Test
	public void systemSearchCountsModulesAndListsThem() {
		system(service, "M1", "Modulos uno");
		system(service, "M2", "Modulos dos");
		system(service, "M3", "Sin modulos");
		// Modules are inserted directly: M1 gets two, M2 one, M3 none.
		String insert = "insert into KSSEGTACCITESET (ACCITESETID, SYSID, ACCITESETNOM) values (?, ?, ?)";
		jdbc.update(insert, "B", "M1", "Beta");
		jdbc.update(insert, "A", "M1", "Alfa");
		jdbc.update(insert, "A", "M2", "Alfa");

		SystemVO vo = new SystemVO();
		vo.setBaseDTO(new SystemDto());
		vo.setCountModules(Boolean.TRUE);
		SearchResultDTO<SystemDto> result = service.findSystemList(vo);
		assertEquals(Long.valueOf(3), result.getCountResults());
		for (SystemDto s : result.getResults()) {
			// Module counts are 2 for M1 and 1 for M2, and null rather than 0 for M3.
			Integer expected = "M1".equals(s.getSystemId()) ? Integer.valueOf(2) : "M2".equals(s.getSystemId()) ? Integer.valueOf(1) : null;
			assertEquals(s.getSystemId(), expected, s.getCountAccessItemSets());
		}
		SystemDto byName = new SystemDto();
		byName.setSystemName("Modulos dos");
		vo.setBaseDTO(byName);
		// With counting off, the count stays null; the name filter narrows the list to M2.
		vo.setCountModules(Boolean.FALSE);
		result = service.findSystemList(vo);
		assertEquals(Arrays.asList("M2"), names(result.getResults(), SystemDto::getSystemId));
		assertNull(result.getResults().iterator().next().getCountAccessItemSets());

		List<String> names = new ArrayList<String>();
		// Modules come back ordered by name, so Alfa precedes Beta even though B was inserted
		// first.
		for (AccessItemSetDto set : service.getAccessItemSetsBySystem(service.getSystemById("M1"))) {
			names.add(set.getAccessItemSetName());
		}
		assertEquals(Arrays.asList("Alfa", "Beta"), names);
		assertEquals(1, service.getAccessItemSetsBySystem("M2").size());
		assertTrue(service.getAccessItemSetsBySystem("M3").isEmpty());
		// neither a SystemDto nor a String id
		expectFailure(() -> service.getAccessItemSetsBySystem(Integer.valueOf(1)));
	}

	@Test
	public void companiesAndSystemsAreLinkedAndUnlinked() {
		CompanyDto c1 = company(service, 41, "Norte");
		company(service, 42, "Austro");
		SystemDto s1 = system(service, "L1", "Ventas");
		system(service, "L2", "Compras");
		service.assignCompanyToSystem(c1, s1, "ADMIN");
		// Company 42 is linked by ids, and company 41 is linked to L2 through createCompanySystem.
		service.assignCompanyToSystem(42, "L1", "ADMIN");
		CompanySystemDto link = new CompanySystemDto();
		link.getId().setCompanyId(41);
		link.getId().setSystemId("L2");
		link.setCompanySystemStatus(Boolean.TRUE);
		link.setUserId("ADMIN");
		service.createCompanySystem(link);
		assertEquals("true|ADMIN", jdbc.queryForObject(
				"select COMSYSSTATUS || '|' || USERID from KSEMPTCOMSYS where COMID = 42 and SYSID = 'L1'", String.class));

		assertEquals(Arrays.asList("Austro", "Norte"), names(service.getCompaniesBySystem(s1), CompanyDto::getCompanyName));
		// Company 41's systems are ordered by name: Compras (L2) before Ventas (L1).
		assertEquals(Arrays.asList("L2", "L1"), names(service.getSystemsByCompany(c1), SystemDto::getSystemId));
		assertEquals(Arrays.asList("L1"), names(service.getSystemsByCompany(42), SystemDto::getSystemId));

		// Unlinking takes the company id and the system DTO; 41 then keeps only L2.
		service.deassignCompanyFromSystem(41, s1);
		assertEquals(Arrays.asList("Austro"), names(service.getCompaniesBySystem("L1"), CompanyDto::getCompanyName));
		assertEquals(Arrays.asList("L2"), names(service.getSystemsByCompany(c1), SystemDto::getSystemId));

		// a company given by its name
		expectFailure(() -> service.assignCompanyToSystem("Norte", "L1", "ADMIN"));
		// Only company 42's link to L1 remains, so the failed call added nothing.
		assertEquals(1, jdbc.queryForInt("select count(*) from KSEMPTCOMSYS where SYSID = 'L1'"));
	}
}
