/*
 * Tests log-in by name, by id and by one-time token, password changes, temporary passwords,
 * recovery through a secret question, and the user name and password validators. Users are made
 * with encryption flag null or "D", and both kinds must log in with the password they were given.
 * Status and error texts are compared against FrameworkMessages entries. error returns the message
 * of the exception a call must throw.
 */
package ec.com.smx.frameworkv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.UserDto;

/** Log in, passwords and their recovery through SecurityService. */
public class SecurityLoginPasswordTest extends FrameworkTestBase {

	/**
	 * Expected texts are read from the message bundle, so the assertions follow whatever the
	 * bundle holds.
	 */
	static final String VIGENTE = FrameworkMessages.getString("framework.passwordstatus.vigente");
	static final String POR_CADUCAR = FrameworkMessages.getString("framework.passwordstatus.porcaducar");
	static final String CADUCADA = FrameworkMessages.getString("framework.passwordstatus.caducada");
	static final String NO_VALIDO = FrameworkMessages.getString("framework.usuario.novalido");

	@Autowired
	private ISecurityService securityService;

	/**
	 * Unlike Runnable, this lets a lambda throw checked exceptions, which loginUser declares.
	 */
	interface Call {
		void run() throws Exception;
	}

	/** Message of the exception the call raises (fails if it raises none). */
	static String error(Call call) {
		// fail throws an AssertionError, which is not an Exception and so reaches the test; the
		// final return only satisfies the compiler.
		try {
			call.run();
		} catch (Exception ex) {
			return ex.getMessage();
		}
		fail("an exception was expected");
		return null;
	}

	static String day(Date date) {
		// Keeps only the date, so the 90-day check ignores the time of day. A null date gives
		// null.
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * Shifts the current moment by n days: days(6) is six days ahead at this time of day, and
	 * days(0) is now.
	 */
	static Date days(int n) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, n);
		return cal.getTime();
	}

	/**
	 * A null type makes an ordinary user, and creatorId is ADMIN. The returned DTO carries the
	 * generated user id.
	 */
	static UserDto newUser(ISecurityService service, String name, String password, String flag, String type) {
		UserDto user = new UserDto();
		user.setUserName(name);
		user.setUserCompleteName("Nombre " + name);
		user.setUserPassword(password);
		user.setUserPasswordEncrypted(flag);
		user.setUserTypeId(type);
		user.setRegisterUserId("ADMIN");
		return service.createUser(user, null, null);
	}

	private UserDto newUser(String name, String password, String flag) {
		return newUser(securityService, name, password, flag, null);
	}

	private String loginStatus(String login, String password) throws Exception {
		return securityService.loginUser(login, password, null).getUserPasswordStatus();
	}

	/**
	 * Reads the whole user, changes only the expiry date and writes it back, so the other fields
	 * keep their stored values.
	 */
	private void setCaducity(String userId, Date date) {
		UserDto user = securityService.getUserById(userId);
		user.setUserPasswordCaducityDate(date);
		securityService.updateUser(user, null, null);
	}

	@Test
	public void loginUserAcceptsEncryptedAndClearPasswordsAndGivesTheirStatus() throws Exception {
		final UserDto enc = newUser("ana.login", "Clave1", null);
		UserDto clear = newUser("beto.login", "Clave2", "D");
		UserDto logged = securityService.loginUser("ana.login", "Clave1", null);
		assertEquals(enc.getUserId(), logged.getUserId());
		// Log-in returns the password as given, not its stored form.
		assertEquals("Clave1", logged.getUserPassword());
		assertEquals(VIGENTE, logged.getUserPasswordStatus());
		assertEquals(clear.getUserId(), securityService.loginUser("beto.login", "Clave2", null).getUserId());

		// A wrong password, an unknown name and a user type the user lacks all produce the same
		// message.
		assertEquals(NO_VALIDO, error(() -> securityService.loginUser("ana.login", "Clave2", null)));
		assertEquals(NO_VALIDO, error(() -> securityService.loginUser("nadie", "Clave1", null)));
		assertEquals(NO_VALIDO, error(() -> securityService.loginUser("ana.login", "Clave1", "INTERNO")));
		// the stored (encrypted) form is not a password
		assertEquals(NO_VALIDO, error(() -> securityService.loginUser("ana.login", enc.getUserRawPassword(), null)));
		// Two users with the same name but different flags make the log-in ambiguous.
		newUser("doble", "Clave3", null);
		newUser("doble", "Clave3", "D");
		assertEquals(FrameworkMessages.getString("framework.usuario.ambiguo"), error(() -> securityService.loginUser("doble", "Clave3", null)));

		// status from the caducity date: > 5 days vigente, 1..5 por caducar, <= 0 caducada
		setCaducity(enc.getUserId(), days(6));
		assertEquals(VIGENTE, loginStatus("ana.login", "Clave1"));
		setCaducity(enc.getUserId(), days(5));
		assertEquals(POR_CADUCAR, loginStatus("ana.login", "Clave1"));
		// days(0) already counts as expired.
		setCaducity(enc.getUserId(), days(0));
		assertEquals(CADUCADA, loginStatus("ana.login", "Clave1"));
		// an internal user logs in with its type
		newUser(securityService, "ciro.int", "Clave4", null, "INTERNO");
		assertEquals(VIGENTE, securityService.loginUser("ciro.int", "Clave4", "INTERNO").getUserPasswordStatus());
	}

	@Test
	public void loginByIdAndByOneTimeToken() throws Exception {
		UserDto enc = newUser("carla.id", "Clave1", null);
		UserDto clear = newUser("dario.id", "Clave2", "D");
		// Unlike loginUser, a failed log-in by id returns null instead of throwing.
		UserDto logged = securityService.loginUserById(enc.getUserId(), "Clave1");
		assertEquals("Clave1", logged.getUserPassword());
		assertEquals(VIGENTE, logged.getUserPasswordStatus());
		logged = securityService.loginUserById(clear.getUserId(), "Clave2");
		assertNotNull("clear stored user logs in by id", logged);
		assertEquals(clear.getUserId(), logged.getUserId());
		assertNull(securityService.loginUserById(enc.getUserId(), "Clave2"));
		assertNull(securityService.loginUserById(clear.getUserId(), clear.getUserId()));

		// Tokens are inserted directly, one per user.
		jdbc.update("insert into KSSEGTLOGINTOKEN (TOKENID, USERID) values (?, ?)", "tok-1", enc.getUserId());
		jdbc.update("insert into KSSEGTLOGINTOKEN (TOKENID, USERID) values (?, ?)", "tok-2", clear.getUserId());
		logged = securityService.loginUsingToken("tok-1");
		assertEquals(enc.getUserId(), logged.getUserId());
		assertEquals("Clave1", logged.getUserPassword());
		assertEquals(VIGENTE, logged.getUserPasswordStatus());
		assertEquals("Clave2", securityService.loginUsingToken("tok-2").getUserPassword());
		// Each use records USEDATE, so both tokens are now marked used.
		assertEquals(Integer.valueOf(2), jdbc.queryForObject("select count(*) from KSSEGTLOGINTOKEN where USEDATE is not null", Integer.class));
		// A used token and an unknown token fail with different messages.
		assertEquals("Login en uso", error(() -> securityService.loginUsingToken("tok-1")));
		assertEquals("Token no valido", error(() -> securityService.loginUsingToken("tok-9")));
	}

	@Test
	public void changePasswordInBothFormsAndSetATemporaryOne() throws Exception {
		final UserDto eva = newUser("eva.pwd", "Clave1", null);
		final UserDto fabio = newUser("fabio.pwd", "Clave2", "D");
		final String regex = "[A-Za-z]+\\d+";
		// Only the id and the modifier are set; the service supplies the rest.
		final UserDto arg = new UserDto();
		arg.setUserId(eva.getUserId());
		arg.setRegisterUserId("ADMIN2");
		securityService.changePassword(arg, "Clave1", "Nueva11", regex);
		assertEquals(VIGENTE, loginStatus("eva.pwd", "Nueva11"));
		assertEquals(NO_VALIDO, error(() -> securityService.loginUser("eva.pwd", "Clave1", null)));
		UserDto stored = securityService.getUserById(eva.getUserId());
		// A change pushes the expiry 90 days ahead and records ADMIN2 as the last modifier.
		assertEquals(day(days(90)), day(stored.getUserPasswordCaducityDate()));
		assertEquals("ADMIN2", stored.getLastModifierUserId());
		assertEquals("El password es incorrecto", error(() -> securityService.changePassword(arg, "Clave1", "Otra22", regex)));
		// The new password must match the regex; sinnumero has no digits.
		assertTrue(error(() -> securityService.changePassword(arg, "Nueva11", "sinnumero", regex)).startsWith("Nuevo Password no cumple"));
		// the caller's caducity date is kept when the dynamic property asks for it
		arg.getDynamicProperties().put(FrameworkMessages.getString("framework.fecha.caducidad.distinta"), Boolean.TRUE);
		arg.setUserPasswordCaducityDate(days(2));
		securityService.changePassword(arg, "Nueva11", "Nueva12", null);
		// days(2) gives POR_CADUCAR, which shows the caller's date replaced the 90-day default.
		assertEquals(POR_CADUCAR, loginStatus("eva.pwd", "Nueva12"));

		// This form takes the id and the modifier as arguments. The stored flag becomes E even
		// though fabio was made with D, and the stored form differs from the password.
		securityService.changePassword(fabio.getUserId(), "Clave2", "Nueva33", regex, "AUDITOR");
		stored = securityService.getUserById(fabio.getUserId());
		assertEquals("E", stored.getUserPasswordEncrypted());
		assertFalse("Nueva33".equals(stored.getUserRawPassword()));
		assertEquals("AUDITOR", stored.getLastModifierUserId());
		assertEquals(VIGENTE, loginStatus("fabio.pwd", "Nueva33"));
		assertEquals("El password es incorrecto", error(() -> securityService.changePassword(fabio.getUserId(), "Clave2", "Otra44", null, "AUDITOR")));

		// a temporary password: stored like any other, but expired so the next login must change it
		UserDto temporal = new UserDto();
		temporal.setUserId(eva.getUserId());
		temporal.setUserPassword("Temporal1");
		// Only the id and the password are given. Other fields survive (the full name below), and
		// the new password is stored expired.
		securityService.updateTemporalPassword(temporal);
		assertEquals(CADUCADA, loginStatus("eva.pwd", "Temporal1"));
		assertEquals(NO_VALIDO, error(() -> securityService.loginUser("eva.pwd", "Nueva12", null)));
		stored = securityService.getUserById(eva.getUserId());
		assertFalse("Temporal1".equals(stored.getUserRawPassword()));
		assertEquals("Nombre eva.pwd", stored.getUserCompleteName());
		final UserDto unknown = new UserDto();
		unknown.setUserId("USR-NADIE");
		unknown.setUserPassword("Temporal2");
		// An unknown user id makes updateTemporalPassword throw.
		assertNotNull(error(() -> securityService.updateTemporalPassword(unknown)));
	}

	@Test
	public void recoverPasswordSecretQuestionAndValidations() throws Exception {
		UserDto gina = new UserDto();
		gina.setUserName("gina.rec");
		gina.setUserPassword("Clave1");
		gina.setUserSecretQuestion("Color favorito?");
		gina.setUserSecretQuestionAnswer("azul");
		// gina uses the default flag and hugo uses D, and the question is read by id or by DTO.
		final String ginaId = securityService.createUser(gina, null, null).getUserId();
		UserDto hugo = new UserDto();
		hugo.setUserName("hugo.rec");
		hugo.setUserPassword("Clave2");
		hugo.setUserPasswordEncrypted("D");
		hugo.setUserSecretQuestion("Mascota?");
		hugo.setUserSecretQuestionAnswer("firulais");
		securityService.createUser(hugo, null, null);
		assertEquals("Color favorito?", securityService.getSecretQuestion(ginaId));
		assertEquals("Mascota?", securityService.getSecretQuestion(hugo));
		// the right answer resets the password to an expired temporary one; the stored one is not given
		String temporal = securityService.recoverPassword(ginaId, "azul");
		assertFalse("Clave1".equals(temporal));
		assertEquals(CADUCADA, loginStatus("gina.rec", temporal));
		assertEquals(NO_VALIDO, error(() -> securityService.loginUser("gina.rec", "Clave1", null)));
		assertEquals(CADUCADA, loginStatus("hugo.rec", securityService.recoverPassword(hugo, "firulais")));
		// A wrong answer fails with Invalid Answer.
		assertEquals("Invalid Answer", error(() -> securityService.recoverPassword(ginaId, "verde")));

		// The last argument marks a name for creation: then a taken name is refused even with no
		// regex, while otherwise gina.rec passes if it matches.
		assertTrue(securityService.validarNombreUsuario("nuevo.nombre", "[a-z.]+", true));
		assertFalse(securityService.validarNombreUsuario("Nombre Malo", "[a-z.]+", false));
		assertFalse("taken name refused for creation", securityService.validarNombreUsuario("gina.rec", null, true));
		assertTrue(securityService.validarNombreUsuario("gina.rec", "[a-z.]+", false));
		assertTrue(securityService.validarPassword("Clave1", "[A-Za-z]+\\d+"));
		assertFalse(securityService.validarPassword("clave", "[A-Za-z]+\\d+"));
		// A null pattern accepts any password.
		assertTrue(securityService.validarPassword("cualquiera", null));
	}
}
