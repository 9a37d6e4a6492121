/*
 * Tests user and user type administration through the security service. It covers creation from a
 * dto or a VO, with optional name and password patterns and filled-in defaults, then updates,
 * enabling, disabling and deletion, the finder methods, and how a user type's day counts set the
 * password caducity date. Each test creates its own users with newUser and reads them back with
 * getUserById. Rejections are checked by comparing the message from error(...) against
 * FrameworkMessages keys or a known prefix.
 */
package ec.com.smx.frameworkv2.service;

import static ec.com.smx.frameworkv2.service.SecurityLoginPasswordTest.day;
import static ec.com.smx.frameworkv2.service.SecurityLoginPasswordTest.days;
import static ec.com.smx.frameworkv2.service.SecurityLoginPasswordTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.hibernate.criterion.Restrictions;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.gestor.ISecurityGestor;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.UserTypeDto;
import ec.com.smx.frameworkv2.vo.UserVO;

/** Creating, changing, finding users and user types through SecurityService. */
public class SecurityUserAdminTest extends FrameworkTestBase {

	@Autowired
	private ISecurityService securityService;

	@Autowired
	private IMultiCompanyService multiCompanyService;

	@Autowired
	private ISecurityGestor securityGestor;

	/**
	 * Creates a user with password Clave1, complete name "Nombre " plus the login, and no name or
	 * password pattern. A null type falls to the service default, which the first test shows is
	 * GENERAL.
	 */
	private UserDto newUser(String name, String type) {
		UserDto user = new UserDto();
		user.setUserName(name);
		user.setUserCompleteName("Nombre " + name);
		user.setUserPassword("Clave1");
		user.setUserTypeId(type);
		return securityService.createUser(user, null, null);
	}

	@Test
	public void createUserFromDtoAndVoWithChecksAndDefaults() {
		UserDto dto = new UserDto();
		dto.setUserName("ana.crea");
		dto.setUserPassword("Clave1");
		// The name must match [a-z.]+ and the password must be letters followed by digits; Clave1
		// passes both.
		UserDto created = securityService.createUser(dto, "[a-z.]+", "[A-Za-z]+\\d+");
		UserVO vo = new UserVO();
		vo.setBaseDTO(new UserDto());
		vo.getBaseDTO().setUserName("beto.crea");
		vo.getBaseDTO().setUserPassword("Clave2");
		UserDto fromVo = securityService.createUser(vo, "[a-z.]+", null);
		// Ids come from the counter as USR followed by digits, and the two calls get different
		// ids.
		assertTrue(created.getUserId().matches("USR\\d+") && fromVo.getUserId().matches("USR\\d+"));
		assertFalse(created.getUserId().equals(fromVo.getUserId()));
		UserDto stored = securityService.getUserById(fromVo.getUserId());
		assertEquals("beto.crea", stored.getUserName());
		// getUserPassword gives the plain Clave2, while the raw password differs from it and the
		// encrypted flag is E.
		assertEquals("Clave2", stored.getUserPassword());
		assertFalse("Clave2".equals(stored.getUserRawPassword()));
		assertEquals("E", stored.getUserPasswordEncrypted());
		assertEquals("GENERAL", stored.getUserTypeId());
		assertEquals(FrameworkMessages.getString("framework.userStatus.default"), stored.getUserStatus());
		assertEquals(FrameworkMessages.getString("framework.user.status.disabled"), stored.getUserSuper());
		// GENERAL's initial days put the caducity date 30 days after today, compared by day only.
		assertEquals("GENERAL starts with its 30 init days", day(days(30)), day(stored.getUserPasswordCaducityDate()));
		assertTrue(stored.getRegisterDate() != null);
		// the database sequence's ids stand apart from the counter's
		UserDto fromSequence = new UserDto();
		fromSequence.setUserName("caro.crea");
		fromSequence.setUserPassword("Clave3");
		// Calls the gestor directly to create the user through the database sequence; the
		// resulting id must clash with neither counter id.
		securityGestor.createUserSequenceDataBase(fromSequence, null, null);
		assertEquals("caro.crea", securityService.getUserById(fromSequence.getUserId()).getUserName());
		assertFalse(fromSequence.getUserId().equals(created.getUserId()) || fromSequence.getUserId().equals(fromVo.getUserId()));

		final UserDto badName = new UserDto();
		badName.setUserId("USR-MIO");
		badName.setUserName("Nombre Malo");
		badName.setUserPassword("Clave3");
		assertEquals(FrameworkMessages.getString("framework.userNameNoValido"), error(() -> securityService.createUser(badName, "[a-z.]+", null)));
		// The preset id USR-MIO is cleared when the name is rejected.
		assertNull(badName.getUserId());
		badName.setUserName("nombre.bueno");
		// nombre.bueno now passes the name pattern, but Clave3 fails the digits-only password
		// pattern.
		assertEquals(FrameworkMessages.getString("framework.userPasswordNoValido"), error(() -> securityService.createUser(badName, "[a-z.]+", "\\d+")));

		// internal users: never expire, and their name is unique among the undeleted ones
		UserDto internal = newUser("ciro.int", "INTERNO");
		// INTERNO users get no caducity date.
		assertNull(securityService.getUserById(internal.getUserId()).getUserPasswordCaducityDate());
		assertTrue(error(() -> newUser("ciro.int", "INTERNO")).startsWith("Ya existe un usuario de tipo INTERNO"));
		// The same login under the default type is accepted, so uniqueness is checked only among
		// INTERNO users. Deleting the first INTERNO user frees the name again.
		newUser("ciro.int", null);
		securityService.deleteUser(securityService.getUserById(internal.getUserId()));
		newUser("ciro.int", "INTERNO");
	}

	@Test
	public void updateDeleteEnableAndDisableUsers() throws Exception {
		final UserDto user = securityService.getUserById(newUser("dora.upd", null).getUserId());
		user.setUserCompleteName("Dora Cambiada");
		user.setUserEmail("dora@correo.ec");
		// The dto was read back, so updateUser keeps the stored password and Clave1 remains.
		securityService.updateUser(user, "[a-z.]+", null);
		UserDto stored = securityService.getUserById(user.getUserId());
		assertEquals("Dora Cambiada", stored.getUserCompleteName());
		assertEquals("dora@correo.ec", stored.getUserEmail());
		assertEquals("Clave1", stored.getUserPassword());
		assertEquals(FrameworkMessages.getString("framework.userNameNoValido"), error(() -> securityService.updateUser(user, "\\d+", null)));

		UserDto first = newUser("elsa.int", "INTERNO");
		final UserDto second = securityService.getUserById(newUser("elsa.otra", "INTERNO").getUserId());
		second.setUserName("elsa.int");
		// Renaming second onto first's login is refused. Saving first unchanged is accepted,
		// because its own row does not count as a duplicate.
		assertTrue(error(() -> securityService.updateUser(second, null, null)).startsWith("Ya existe un usuario de tipo INTERNO"));
		securityService.updateUser(securityService.getUserById(first.getUserId()), null, null);

		// Disabling sets the disabled status and records the given user as last modifier;
		// enableUser then restores the default status.
		securityService.disableUser(user.getUserId(), "AUDITOR");
		stored = securityService.getUserById(user.getUserId());
		assertEquals(FrameworkMessages.getString("framework.status.disabled"), stored.getUserStatus());
		assertEquals("AUDITOR", stored.getLastModifierUserId());
		securityService.enableUser(stored, "AUDITOR2");
		assertEquals(FrameworkMessages.getString("framework.userStatus.default"), securityService.getUserById(user.getUserId()).getUserStatus());
		assertTrue(names(securityService.findUsers(new UserDto()), UserDto::getUserName).contains("dora.upd"));
		// An unknown id makes disableUser fail.
		assertTrue(error(() -> securityService.disableUser("USR-NADIE", "AUDITOR")) != null);

		securityService.deleteUser(securityService.getUserById(user.getUserId()));
		assertNull(securityService.getUserById(user.getUserId()));
		assertFalse(names(securityService.getUsers(), UserDto::getUserName).contains("dora.upd"));
		// The deleted user is gone from getUserById and getUsers and can no longer log in.
		assertEquals(FrameworkMessages.getString("framework.usuario.novalido"), error(() -> securityService.loginUser("dora.upd", "Clave1", null)));
	}

	@Test
	public void findUsersInEveryWay() {
		UserDto kike = newUser("kike.bus", null);
		newUser("kiko.bus", null);
		UserDto lola = newUser("lola.bus", null);
		// lola remains but is disabled, and kira is renamed and then deleted, so the finders below
		// show which states each method returns.
		securityService.disableUser(lola.getUserId(), "ADMIN");
		UserDto kira = newUser("kira.old", null);
		securityService.transUpdateCompleteName(kira.getUserId(), "Kira Buscada");
		// An unknown id is accepted without an error.
		securityService.transUpdateCompleteName("USR-NADIE", "Nadie");
		assertEquals("Kira Buscada", securityService.getUserById(kira.getUserId()).getUserCompleteName());
		securityService.deleteUser(securityService.getUserById(kira.getUserId()));

		assertEquals("Clave1", securityService.getUserById(kike.getUserId()).getUserPassword());
		assertNull(securityService.getUserById("USR-NADIE"));
		assertEquals("Clave1", securityService.getUsersByLogin("kike.bus", "GENERAL").iterator().next().getUserPassword());
		assertTrue(securityService.getUsersByLogin("kike.bus", "INTERNO").isEmpty());
		// getUsers keeps the disabled lola but drops the deleted kira.
		assertEquals(names(securityService.getUsers(), UserDto::getUserName), Arrays.asList("kike.bus", "kiko.bus", "lola.bus"));

		CompanyDto company = company(multiCompanyService, 1, "Empresa");
		SystemDto system = new SystemDto();
		system.setSystemId("SIS");
		system.setSystemName("Sistema");
		system.setSystemStatus(Boolean.TRUE);
		multiCompanyService.createSystem(system);
		multiCompanyService.assignCompanyToSystem(company, system, "ADMIN");
		multiCompanyService.assignUserToCompanySystem(kike, 1, "SIS");
		assertEquals(kike.getUserId(), securityService.getUsersByLoginSystem("kike.bus", "SIS").iterator().next().getUserId());
		// lola was never assigned to SIS, so she has no user there.
		assertTrue(securityService.getUsersByLoginSystem("lola.bus", "SIS").isEmpty());

		// kira.old also starts with ki but is deleted, so only kike and kiko match.
		assertEquals(Arrays.asList("kike.bus", "kiko.bus"), names(securityService.findUsersByUserName("ki", true, false, false), UserDto::getUserName));
		// All three undeleted .bus users match, including the disabled lola.
		assertEquals(3, securityService.findUsersByUserName(".bus", false, true, false).size());
		assertEquals(1, securityService.findUsersByUserName("kike.bus", true, true, false).size());
		assertEquals(Arrays.asList("lola.bus"), names(securityService.findUsersByUserName("lola", true, false, true), UserDto::getUserName));
		assertTrue("deleted users stay out", securityService.findUsersByUserName("Buscada", true, false, true).isEmpty());

		// only active users, paged and counted
		assertEquals(Arrays.asList("kike.bus"), names(securityService.findUsersByNameOrCompleteName("k", null, 0, 1), UserDto::getUserName));
		// Start index 0 with size 1 gives the first active k user and index 1 the second; lola is
		// left out as disabled.
		assertEquals(Arrays.asList("kiko.bus"), names(securityService.findUsersByNameOrCompleteName("k", null, 1, 1), UserDto::getUserName));
		// With 0 as the last argument, both matches on the complete name "Nombre k" still come
		// back.
		assertEquals(2, securityService.findUsersByNameOrCompleteName(null, "Nombre k", 0, 0).size());
		// This count covers kike and kiko only, since lola is disabled; the next count is 0
		// because only the deleted kira matched Buscada.
		assertEquals(2, securityService.countUsersByNameOrCompleteName("bus", null));
		assertEquals(0, securityService.countUsersByNameOrCompleteName(null, "Buscada"));

		UserDto template = new UserDto();
		template.setUserStatus(FrameworkMessages.getString("framework.userStatus.default"));
		// A template with only the default status matches kike and kiko.
		assertEquals(Long.valueOf(2), securityService.getUsersByTemplate(template, null).getCountResults());
		assertEquals(new HashSet<String>(Arrays.asList("kike.bus", "kiko.bus")), new HashSet<String>(names(securityService.findUserByRestrictions(Restrictions.like("userName", "ki%")), UserDto::getUserName)));
		assertEquals(new HashSet<String>(Arrays.asList("kike.bus", "kiko.bus")), new HashSet<String>(names(securityService.findUsers(new UserDto()), UserDto::getUserName)));
		UserDto byId = new UserDto();
		byId.setUserId(lola.getUserId());
		// findUsers keeps only default-status users, so looking up the disabled lola by id gives
		// nothing.
		assertTrue("only default-status users", securityService.findUsers(byId).isEmpty());
	}

	@Test
	public void createUpdateAndFindUserTypes() {
		UserTypeDto type = new UserTypeDto();
		type.setUserTypeId("TEMPORAL");
		// The initial days apply at creation, and the other count applies after a password change.
		type.setUserTypeInitWorthDays("5");
		type.setUserTypeWorthDays("10");
		securityService.createUserType(type);
		UserTypeDto key = new UserTypeDto();
		key.setUserTypeId("TEMPORAL");
		assertEquals("5", securityService.findUserTypeUnique(key).getUserTypeInitWorthDays());
		UserDto user = newUser("omar.tmp", "TEMPORAL");
		// The date is five days out, taken from the initial value.
		assertEquals(day(days(5)), day(securityService.getUserById(user.getUserId()).getUserPasswordCaducityDate()));

		type.setUserTypeWorthDays("20");
		securityService.updateUserType(type);
		assertEquals("20", securityService.findUserTypeUnique(key).getUserTypeWorthDays());
		securityService.changePassword(user.getUserId(), "Clave1", "Clave2", null, "ADMIN");
		// After the password change, the date moves to the updated 20 days.
		assertEquals(day(days(20)), day(securityService.getUserById(user.getUserId()).getUserPasswordCaducityDate()));
		// Three types in all, TEMPORAL among them.
		assertEquals(3, securityService.findUserTypeList(new UserTypeDto()).size());
		UserTypeDto unknown = new UserTypeDto();
		unknown.setUserTypeId("NINGUNO");
		assertNull(securityService.findUserTypeUnique(unknown));
		final UserTypeDto again = new UserTypeDto();
		again.setUserTypeId("TEMPORAL");
		// Creating TEMPORAL a second time fails.
		assertTrue(error(() -> securityService.createUserType(again)) != null);
	}
}
