/*
 * Stand-in for the older framework's EncryptionUtil, written from its callers: a reversible
 * and deterministic cipher (AES with a key held in the class, Base64 text). The same text always
 * gives the same cipher text, because callers look users up by the ciphered password.
 */
package ec.com.smx.framework.common.util;

import java.nio.charset.Charset;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ec.com.smx.framework.exception.FrameworkException;

public final class EncryptionUtil {

	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final byte[] KEY = "kS3gFw0rkCl4v3!#".getBytes(UTF8);

	private EncryptionUtil() {
	}

	/**
	 * Cifra un texto.
	 * @param texto texto plano
	 * @return texto cifrado en Base64, null si el texto es null
	 */
	public static String cifrar(String texto) {
		if (texto == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, ALGORITHM));
			return Base64.getEncoder().encodeToString(cipher.doFinal(texto.getBytes(UTF8)));
		} catch (Exception e) {
			throw new FrameworkException("Error al cifrar", e);
		}
	}

	/**
	 * Descifra un texto cifrado con cifrar.
	 * @param textoCifrado texto cifrado en Base64
	 * @return texto plano, null si el texto es null
	 */
	public static String decifrar(String textoCifrado) {
		if (textoCifrado == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, ALGORITHM));
			return new String(cipher.doFinal(Base64.getDecoder().decode(textoCifrado)), UTF8);
		} catch (Exception e) {
			throw new FrameworkException("Error al descifrar", e);
		}
	}
}
