/*
 * Exercises the portal side of the security service for users linked to a directory name: listing
 * their systems, the per-system opened flag kept in KSSEGTUSESYSACC, and accepted agreements
 * recorded in KSSEGTUSEINFOSYS. data() builds one company, three systems and two users once and
 * keeps the users in static fields. Each test then calls the service and reads the tables back
 * through jdbc to check what was stored, including that refused calls leave no row behind.
 */
package ec.com.smx.frameworkv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.common.factory.UserAccesType;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDto;
import ec.com.smx.frameworkv2.security.dto.UserSystemAccesDto;

/**
 * Portal flags of a directory user: its systems, the "system opened" flags and accepted agreements.
 */
public class SecurityPortalTest extends FrameworkTestBase {

	/**
	 * Static, so the users survive between test instances; data() treats a null ana as its signal
	 * to build the fixture.
	 */
	private static UserDto ana;
	private static UserDto luis;

	@Autowired
	private ISecurityService securityService;

	@Autowired
	private IMultiCompanyService multiCompanyService;

	/**
	 * Creates the system through the base class helper with style "estilo", then links it to the
	 * company with "ADMIN" as the registering user.
	 */
	private SystemDto system(CompanyDto company, String id, String name) {
		SystemDto system = system(multiCompanyService, id, name, "estilo");
		multiCompanyService.assignCompanyToSystem(company, system, "ADMIN");
		return system;
	}

	/**
	 * Creates the user with password Secreto1 and assigns it to company 1 for each listed system.
	 * It then stores a UserExtendDto tying the user to adName, the directory name that every
	 * portal call below uses as its key.
	 */
	private UserDto user(String name, String adName, String... systems) {
		UserDto user = createUser(securityService, name, name, "Secreto1");
		for (String system : systems) {
			multiCompanyService.assignUserToCompanySystem(user, 1, system);
		}
		UserExtendDto extend = new UserExtendDto();
		extend.getId().setUserId(user.getUserId());
		extend.getId().setActDirUserId(adName);
		securityService.transCreateUserExtendDto(extend);
		return user;
	}

	/** Company 1 with systems POA (Zafiro), POB (Ambar), POC (Coral); ana uses the first two, luis the third. */
	@Before
	public void data() {
		if (ana == null) {
			CompanyDto company = company(multiCompanyService, 1, "Portal");
			system(company, "POA", "Zafiro");
			system(company, "POB", "Ambar");
			system(company, "POC", "Coral");
			ana = user("portal.ana", "ad.ana", "POA", "POB");
			luis = user("portal.luis", "ad.luis", "POC");
		}
	}

	/**
	 * Reads the OPENED flag for one directory name and system straight from the table; null means
	 * no row exists, which is distinct from a stored "0".
	 */
	private String opened(String adName, String systemId) {
		List<String> values = jdbc.queryForList(
				"select OPENED from KSSEGTUSESYSACC where ACTIVEDIRECTORYNAME = ? and SYSID = ?", String.class, adName, systemId);
		return values.isEmpty() ? null : values.get(0);
	}

	@Test
	public void systemsOfADirectoryUser() {
		List<String> names = new ArrayList<String>();
		for (UserCompanySystemDto ucs : securityService.findSystemByUser("ad.ana")) {
			assertEquals(ana.getUserId(), ucs.getId().getUserId());
			names.add(ucs.getCompanySystemDto().getSystemDto().getSystemName());
		}
		// Only ana's two systems, by system name; Ambar comes before Zafiro even though POA was
		// assigned first.
		assertEquals("[Ambar, Zafiro]", names.toString());
		assertEquals("Coral", securityService.findSystemByUser("ad.luis").iterator().next().getCompanySystemDto().getSystemDto().getSystemName());
		// An unknown directory name gives null rather than an empty collection.
		assertNull(securityService.findSystemByUser("ad.nadie"));
		try {
			securityService.findSystemByUser(null);
			fail("a missing directory name must be refused");
		} catch (FrameworkException expected) {
		}
	}

	@Test
	public void systemOpenedFlags() {
		String gadget = "G";
		// first call makes the flag (opened), later calls read and toggle it
		assertEquals(Boolean.FALSE, securityService.transSystemOpenByUser("ad.ana", "POA", gadget));
		// The first call returns FALSE and stores the flag as "1" under the user's own id.
		assertEquals("1", opened("ad.ana", "POA"));
		assertEquals(ana.getUserId(), jdbc.queryForObject(
				"select USERID from KSSEGTUSESYSACC where ACTIVEDIRECTORYNAME = 'ad.ana'", String.class));
		assertEquals(Boolean.TRUE, securityService.transSystemOpenByUser("ad.ana", "POA", gadget));
		// This third call passes a different gadget argument. It still returns TRUE and leaves the
		// flag at "0", and the next call with G returns FALSE and sets the flag back to "1".
		assertEquals(Boolean.TRUE, securityService.transSystemOpenByUser("ad.ana", "POA", "X"));
		assertEquals("0", opened("ad.ana", "POA"));
		assertEquals(Boolean.FALSE, securityService.transSystemOpenByUser("ad.ana", "POA", gadget));
		assertEquals("1", opened("ad.ana", "POA"));
		assertEquals(Boolean.FALSE, securityService.transSystemOpenByUser("ad.luis", "POC", gadget));
		assertEquals("1", opened("ad.luis", "POC"));
		// Flags are kept per directory name and system, so ana's calls on POA leave no row for
		// POC.
		assertNull(opened("ad.ana", "POC"));
		// an unknown directory user has no flag; a missing system is refused
		assertNull(securityService.transSystemOpenByUser("ad.nadie", "POA", gadget));
		try {
			securityService.transSystemOpenByUser("ad.ana", null, gadget);
			fail("a missing system must be refused");
		} catch (FrameworkException expected) {
		}

		// both update forms
		UserSystemAccesDto access = new UserSystemAccesDto();
		access.getId().setSystemId("POC");
		access.getId().setUserId(luis.getUserId());
		access.getId().setActiveDirectoryName("ad.luis");
		// The dto form writes the given status and records FRAMEWORK as the audit user.
		securityService.transUpdateSystemOpen(access, "0");
		assertEquals("0", opened("ad.luis", "POC"));
		assertEquals("FRAMEWORK", jdbc.queryForObject(
				"select AUDITUSERID from KSSEGTUSESYSACC where ACTIVEDIRECTORYNAME = 'ad.luis'", String.class));
		// The name form touches only the row for ad.ana and POA; luis's POC row keeps its "0".
		securityService.transUpdateSystemOpen("ad.ana", "POA", "0", UserAccesType.ACTIVE_DIRECTORY);
		assertEquals("0", opened("ad.ana", "POA"));
		assertEquals("0", opened("ad.luis", "POC"));
		try {
			securityService.transUpdateSystemOpen(access, null);
			fail("a missing status must be refused");
		} catch (FrameworkException expected) {
		}
		try {
			// POB has no flag row yet, so the update is refused rather than creating one.
			securityService.transUpdateSystemOpen("ad.ana", "POB", "1", UserAccesType.ACTIVE_DIRECTORY);
			fail("a flag that was never made cannot be updated");
		} catch (FrameworkException expected) {
			assertNull(opened("ad.ana", "POB"));
		}
		// a directory name held by two users is a data error
		for (UserDto user : new UserDto[] {ana, luis}) {
			UserExtendDto extend = new UserExtendDto();
			extend.getId().setUserId(user.getUserId());
			extend.getId().setActDirUserId("ad.doble");
			securityService.transCreateUserExtendDto(extend);
		}
		try {
			securityService.transSystemOpenByUser("ad.doble", "POA", gadget);
			fail("an ambiguous directory name must be refused");
		} catch (FrameworkException expected) {
			assertNull(opened("ad.doble", "POA"));
		}
	}

	@Test
	public void agreementAcceptance() {
		// Agreement rows that the acceptances below refer to, each with a content type that has to
		// match the catalog code passed with it.
		jdbc.update("insert into KSSEGTINFOSYS (INFOSYSID, CONTENTTYPE) values (1, 'TERMINOS'), (2, 'PRIVACIDAD')");
		CatalogValueDto terms = new CatalogValueDto();
		terms.getId().setCodeCatalogValue("TERMINOS");
		CatalogValueDto privacy = new CatalogValueDto();
		privacy.getId().setCodeCatalogValue("PRIVACIDAD");

		securityService.transSaveAggrementAccepted(ana, terms, 1);
		securityService.transSaveAggrementAccepted(ana, privacy, 2);
		securityService.transSaveAggrementAccepted(luis, terms, 1);
		// Three acceptances give three rows, each with AGREEMENTACCEPTED true.
		assertEquals(3, jdbc.queryForInt("select count(*) from KSSEGTUSEINFOSYS where AGREEMENTACCEPTED"));
		// Agreement 2 was accepted only by ana, so its row carries ana's id as registering user,
		// along with a registration date.
		assertEquals(ana.getUserId(), jdbc.queryForObject(
				"select REGISTERUSERID from KSSEGTUSEINFOSYS where INFOSYSID = 2 and REGISTERDATE is not null", String.class));
		// an agreement whose content type does not match is not recorded
		try {
			// Passes PRIVACIDAD against agreement 1, whose type is TERMINOS; the call throws and
			// the row count stays at 3.
			securityService.transSaveAggrementAccepted(luis, privacy, 1);
			fail("a content type that does not match must not be recorded");
		} catch (RuntimeException expected) {
			assertEquals(3, jdbc.queryForInt("select count(*) from KSSEGTUSEINFOSYS"));
		}
	}
}
