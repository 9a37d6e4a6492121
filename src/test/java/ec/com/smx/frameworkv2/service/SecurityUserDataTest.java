/*
 * Tests how the security service creates, updates and pages a user's extended data (table
 * KSSEGTEXTDATUSE) and additional data (table KSSEGTADIUSEDAT), and how the additional-data
 * service tells whether matching data exists. Each test first creates users with the base-class
 * helper. It then creates records through the service and checks them twice: through the service's
 * finders, and by reading the stored rows with plain SQL. Some asserts count whole tables, so each
 * test expects to start with those tables empty.
 */
package ec.com.smx.frameworkv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Order;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.multicompany.dto.AdditionalUserDataDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDto;

/**
 * Extended (directory) user data, additional user data and the check whether such data exists.
 */
public class SecurityUserDataTest extends FrameworkTestBase {

	/**
	 * Used for every create, update and paged find in these tests.
	 */
	@Autowired
	private ISecurityService securityService;

	/**
	 * Used only for the existence check in the last test.
	 */
	@Autowired
	private IAdditionalUserDataService additionalUserDataService;

	/**
	 * Every user gets the same password; the returned user id is the key the other helpers link
	 * records to.
	 */
	private UserDto user(String name, String completeName) {
		return createUser(securityService, name, completeName, "Secreto1");
	}

	/**
	 * A null status is allowed here; the first test shows that it is stored as "1". The same dto
	 * is returned so its id can be passed to later updates.
	 */
	private UserExtendDto extend(String userId, String adName, String status) {
		UserExtendDto dto = new UserExtendDto();
		dto.getId().setUserId(userId);
		dto.getId().setActDirUserId(adName);
		dto.setStatusUserActiveDirectory(status);
		securityService.transCreateUserExtendDto(dto);
		return dto;
	}

	/**
	 * userCod is the owner's user id, while userId is the acting user, stored as REGISTERUSERID.
	 * The tests read the generated key from the returned dto, so the create must fill it in.
	 */
	private AdditionalUserDataDto additional(String userCod, String adName, String status, String userId) {
		AdditionalUserDataDto dto = new AdditionalUserDataDto();
		dto.setUserCod(userCod);
		dto.setActDirUserId(adName);
		dto.setStatusUserActiveDirectory(status);
		dto.setUserId(userId);
		securityService.transCreateAdditionalUserDataDto(dto);
		return dto;
	}

	/**
	 * Only the args are bound as parameters; the table name and the where text are put into the
	 * SQL as they are. Each where clause used here must match exactly one row.
	 */
	private Map<String, Object> row(String table, String where, Object... args) {
		return jdbc.queryForMap("select * from " + table + " where " + where, args);
	}

	@Test
	public void extendedUserDataIsCreatedUpdatedAndPaged() throws Exception {
		UserDto ana = user("ext.ana", "Ana Vera");
		UserDto luis = user("ext.luis", "Luis Paz");
		UserExtendDto anaExt = extend(ana.getUserId(), "ad.zeta", null);
		extend(luis.getUserId(), "ad.alfa", "0");

		// An empty template lists both records sorted by directory user id, so ad.alfa comes first
		// even though it was created second.
		List<String> all = names(securityService.findUsersExtendedPaged(new UserExtendDto(), 0, 10), dto -> dto.getId().getActDirUserId());
		assertEquals(2, all.size());
		assertEquals("ad.alfa", all.get(0));
		assertEquals("ad.zeta", all.get(1));
		// The first number acts as a row offset, not a page index: offset 1 with up to 5 rows, out
		// of 2 rows in all, leaves just ad.zeta.
		assertEquals(all.subList(1, 2), names(securityService.findUsersExtendedPaged(new UserExtendDto(), 1, 5), dto -> dto.getId().getActDirUserId()));
		Map<String, Object> anaRow = row("KSSEGTEXTDATUSE", "ACTDIRUSERID = ?", "ad.zeta");
		// A null status at creation is stored as "1", and the register date is filled in by the
		// service.
		assertEquals("1", anaRow.get("STATUSUSERACTIVEDIRECTORY"));
		assertNotNull(anaRow.get("REGISTERDATE"));
		assertEquals("0", row("KSSEGTEXTDATUSE", "ACTDIRUSERID = ?", "ad.alfa").get("STATUSUSERACTIVEDIRECTORY"));

		// Boolean.FALSE is stored as "0" and TRUE as "1"; the third argument becomes
		// LASTMODIFIERUSERID.
		securityService.transUpdateUsersExtended(anaExt.getId(), Boolean.FALSE, "EDITOR");
		anaRow = row("KSSEGTEXTDATUSE", "ACTDIRUSERID = ?", "ad.zeta");
		assertEquals("0", anaRow.get("STATUSUSERACTIVEDIRECTORY"));
		assertEquals("EDITOR", anaRow.get("LASTMODIFIERUSERID"));
		assertNotNull(anaRow.get("LASTMODIFICATIONDATE"));
		securityService.transUpdateUsersExtended(anaExt.getId(), Boolean.TRUE, "EDITOR");
		assertEquals("1", row("KSSEGTEXTDATUSE", "ACTDIRUSERID = ?", "ad.zeta").get("STATUSUSERACTIVEDIRECTORY"));

		// without a status the update is refused and the row stays as it was
		try {
			securityService.transUpdateUsersExtended(anaExt.getId(), null, "OTRO");
			fail("a null status must be refused");
		} catch (FrameworkException expected) {
			// The modifier is still EDITOR, not OTRO, which shows the refused call wrote nothing.
			assertEquals("EDITOR", row("KSSEGTEXTDATUSE", "ACTDIRUSERID = ?", "ad.zeta").get("LASTMODIFIERUSERID"));
		}
	}

	@Test
	public void additionalUserDataIsCreatedUpdatedCountedAndPaged() {
		UserDto rosa = user("adi.rosa", "Rosa Torres");
		UserDto marco = user("adi.marco", "Marco Mora");
		// The statuses given are null, "0" and null, so they are stored as "1", "0" and "1".
		AdditionalUserDataDto first = additional(rosa.getUserId(), "rosa.torres", null, "ADMIN");
		AdditionalUserDataDto second = additional(marco.getUserId(), "marco.mora", "0", "ADMIN");
		AdditionalUserDataDto third = additional(marco.getUserId(), "marco.torres", null, "ADMIN");

		// the keys come from the database sequence, one after the other
		long key = Long.parseLong(first.getId().getSecExtDatUse());
		// For example, if the first key is 41, the next two must be 42 and 43. This holds only if
		// nothing else uses the sequence in between.
		assertEquals(String.valueOf(key + 1), second.getId().getSecExtDatUse());
		assertEquals(String.valueOf(key + 2), third.getId().getSecExtDatUse());
		Map<String, Object> firstRow = row("KSSEGTADIUSEDAT", "SECEXTDATUSE = ?", first.getId().getSecExtDatUse());
		assertEquals("1", firstRow.get("STATUSUSERACTIVEDIRECTORY"));
		assertEquals("ADMIN", firstRow.get("REGISTERUSERID"));
		assertNotNull(firstRow.get("REGISTERDATE"));

		// without a user id nothing is stored
		try {
			// An empty acting-user id is refused with the message checked below.
			additional(rosa.getUserId(), "rosa.sin", null, "");
			fail("a missing user id must be refused");
		} catch (FrameworkException expected) {
			assertEquals("El c\u00f3digo de usuario es requerido", expected.getMessage());
		}
		// The count covers the whole table, so 3 means the refused create added no row.
		assertEquals(3, jdbc.queryForInt("select count(*) from KSSEGTADIUSEDAT"));

		first.setActDirUserId("rosa.vera");
		first.setStatusUserActiveDirectory("0");
		first.setUserId("EDITOR");
		// The row is found by the key held in the dto; the check on the second record that follows
		// shows no other row changed.
		securityService.transUpdateAdditionalUserDataDto(first);
		firstRow = row("KSSEGTADIUSEDAT", "SECEXTDATUSE = ?", first.getId().getSecExtDatUse());
		assertEquals("rosa.vera", firstRow.get("ACTDIRUSERID"));
		assertEquals("0", firstRow.get("STATUSUSERACTIVEDIRECTORY"));
		assertEquals("EDITOR", firstRow.get("LASTMODIFIERUSERID"));
		assertEquals("marco.mora", row("KSSEGTADIUSEDAT", "SECEXTDATUSE = ?", second.getId().getSecExtDatUse()).get("ACTDIRUSERID"));
		try {
			// An empty dto carries no key, and the error message names the missing sequential.
			securityService.transUpdateAdditionalUserDataDto(new AdditionalUserDataDto());
			fail("an update without key must be refused");
		} catch (FrameworkException expected) {
			assertTrue(expected.getMessage().startsWith("El secuencial"));
		}

		// count and page follow the same filters
		SearchResultDTO<AdditionalUserDataDto> page = securityService.findAdditionalUsersDataPaged(new AdditionalUserDataDto(), 0, 2, null, Order.asc("actDirUserId"));
		// The count is 3 while the page holds only 2 rows, so the count ignores the page size;
		// ascending order puts marco.mora first.
		assertEquals(Long.valueOf(3), page.getCountResults());
		assertEquals(2, page.getResults().size());
		assertEquals("marco.mora", page.getResults().iterator().next().getActDirUserId());
		AdditionalUserDataDto filter = new AdditionalUserDataDto();
		// The upper-case "MARCO" still matches marco.mora and marco.torres, so this filter ignores
		// case. The count of 2 covers the whole filter, and offset 1 leaves marco.torres.
		filter.setActDirUserId("MARCO");
		page = securityService.findAdditionalUsersDataPaged(filter, 1, 5, null, Order.asc("actDirUserId"));
		assertEquals(Long.valueOf(2), page.getCountResults());
		assertEquals("marco.torres", page.getResults().iterator().next().getActDirUserId());
		assertEquals(1, page.getResults().size());
		filter = new AdditionalUserDataDto();
		// "mora" matches only Marco Mora's complete name. Of his two records, marco.mora has
		// status "0", so only marco.torres, with "1", is left.
		filter.setStatusUserActiveDirectory("1");
		filter.setUserParentDto(new UserDto());
		filter.getUserParentDto().setUserCompleteName("mora");
		page = securityService.findAdditionalUsersDataPaged(filter, 0, 5, null, Order.asc("actDirUserId"));
		assertEquals(Long.valueOf(1), page.getCountResults());
		assertEquals("marco.torres", page.getResults().iterator().next().getActDirUserId());
	}

	@Test
	public void additionalUserDataExistsForTheGivenValues() {
		UserDto eva = user("exi.eva", "Eva Ruiz");
		UserDto teo = user("exi.teo", "Teo Ruiz");
		additional(eva.getUserId(), "eva.ruiz", null, "ADMIN");
		additional(teo.getUserId(), "teo.ruiz", "0", "ADMIN");

		// The arguments are user id, directory name and status; a null argument applies no filter.
		// Eva's null status was stored as "1", so both calls find her record.
		assertTrue(additionalUserDataService.findAdditionalUserData(eva.getUserId(), "eva.ruiz", null));
		assertTrue(additionalUserDataService.findAdditionalUserData(eva.getUserId(), "eva.ruiz", "1"));
		assertTrue(additionalUserDataService.findAdditionalUserData(null, "teo.ruiz", "0"));
		// Teo's record has status "0", so asking for "1" finds nothing.
		assertFalse(additionalUserDataService.findAdditionalUserData(null, "teo.ruiz", "1"));
		// Teo's user id paired with Eva's directory name matches no single record.
		assertFalse(additionalUserDataService.findAdditionalUserData(teo.getUserId(), "eva.ruiz", null));
		assertFalse(additionalUserDataService.findAdditionalUserData(eva.getUserId(), "nadie", null));
		assertTrue(additionalUserDataService.findAdditionalUserData(teo.getUserId(), null, "0"));
		// An unknown user id with no other filters gives false.
		assertFalse(additionalUserDataService.findAdditionalUserData("NOEXISTE", null, null));
	}
}
