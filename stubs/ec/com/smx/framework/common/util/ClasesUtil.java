/*
 * Stand-in for the older framework's ClasesUtil, written from its callers: reflection helpers.
 */
package ec.com.smx.framework.common.util;

import org.apache.commons.beanutils.PropertyUtils;

import ec.com.smx.framework.exception.FrameworkException;

public final class ClasesUtil {

	private ClasesUtil() {
	}

	/**
	 * Invoca el metodo set de una propiedad.
	 * @param objeto objeto sobre el que se invoca
	 * @param propiedad nombre de la propiedad (admite rutas anidadas a.b)
	 * @param valor valor a asignar
	 */
	public static void invocarMetodoSet(Object objeto, String propiedad, Object valor) {
		try {
			PropertyUtils.setProperty(objeto, propiedad, valor);
		} catch (Exception e) {
			throw new FrameworkException("No se pudo asignar la propiedad " + propiedad, e);
		}
	}
}
