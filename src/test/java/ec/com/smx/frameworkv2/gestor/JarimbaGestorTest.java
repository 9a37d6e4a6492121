/*
 * Checks that IJarimbaGestor.changePassword rewrites only the KJKADMTUSUARIO row whose external
 * user code matches exactly, storing the new password encrypted with JarimbaKModelUtil. Rows are
 * seeded and read back with plain JDBC, and after each call the test rechecks the rows that must
 * stay untouched.
 */
package ec.com.smx.frameworkv2.gestor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.kruger.jarimbak.admin.dto.UsuarioDTO;
import ec.com.kruger.jarimbak.util.JarimbaKModelUtil;
import ec.com.smx.frameworkv2.FrameworkTestBase;

/**
 * Password change of a Jarimba user, found by its external user code.
 */
public class JarimbaGestorTest extends FrameworkTestBase {

	@Autowired
	private IJarimbaGestor jarimbaGestor;

	private String password(long id) {
		return jdbc.queryForObject("select PASSWORD from KJKADMTUSUARIO where CODIGOUSUARIO = ?", String.class, id);
	}

	/**
	 * Builds the expected stored value by passing encriptaPassword a UsuarioDTO that carries only
	 * the external code, so the test relies on the encryption using nothing else from the user.
	 */
	private static String encrypted(String externalCode, String password) {
		UsuarioDTO usuario = new UsuarioDTO();
		usuario.setCodigoUsuarioExterno(externalCode);
		return JarimbaKModelUtil.encriptaPassword(password, usuario);
	}

	@Test
	public void changePasswordOfTheUserWithThatExternalCode() {
		// Row 3's code USR00 is a prefix of the other two codes, so any prefix or partial match
		// would also overwrite it; it must keep 'vieja' throughout.
		jdbc.update("insert into KJKADMTUSUARIO (CODIGOUSUARIO, CODIGOUSUARIOEXTERNO, PASSWORD)"
				+ " values (1, 'USR0001', 'vieja'), (2, 'USR0002', 'vieja'), (3, 'USR00', 'vieja')");

		jarimbaGestor.changePassword("USR0001", "Nueva1");
		assertEquals(encrypted("USR0001", "Nueva1"), password(1));
		assertEquals("vieja", password(2));
		jarimbaGestor.changePassword("USR0002", "Otra2");
		assertEquals(encrypted("USR0002", "Otra2"), password(2));
		assertEquals(encrypted("USR0001", "Nueva1"), password(1));
		assertEquals("vieja", password(3));

		// an unknown user changes nothing
		jarimbaGestor.changePassword("USR9999", "Nada3");
		assertEquals(encrypted("USR0001", "Nueva1"), password(1));
		assertEquals(encrypted("USR0002", "Otra2"), password(2));
		assertEquals("vieja", password(3));
	}
}
