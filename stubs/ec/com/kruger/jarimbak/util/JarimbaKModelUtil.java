/*
 * Stand-in for the other application's JarimbaKModelUtil, written from its callers: encodes a
 * user's password one way (SHA-256 hex of the external user code followed by the password).
 */
package ec.com.kruger.jarimbak.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ec.com.kruger.jarimbak.admin.dto.UsuarioDTO;

public final class JarimbaKModelUtil {

	private JarimbaKModelUtil() {
	}

	/**
	 * @param password contrasenia en texto plano
	 * @param usuario usuario al que pertenece
	 * @return la contrasenia codificada (hexadecimal), null si la contrasenia es null
	 */
	public static String encriptaPassword(String password, UsuarioDTO usuario) {
		if (password == null) {
			return null;
		}
		String codigo = usuario == null || usuario.getCodigoUsuarioExterno() == null ? "" : usuario.getCodigoUsuarioExterno();
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest((codigo + password).getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
