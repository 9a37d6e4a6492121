/*
 * Stand-in for the older framework's EqualsCompositePredicate, written from its callers: true
 * for an object whose named properties all equal (equals) those of the reference object.
 */
package ec.com.smx.framework.common.util.predicate;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.FunctorException;
import org.apache.commons.collections.Predicate;

public class EqualsCompositePredicate implements Predicate {

	private final Object referencia;
	private final String[] propiedades;

	/**
	 * @param referencia objeto con los valores a comparar
	 * @param propiedades nombres de las propiedades que deben ser iguales
	 */
	public EqualsCompositePredicate(Object referencia, String[] propiedades) {
		this.referencia = referencia;
		this.propiedades = propiedades;
	}

	@Override
	public boolean evaluate(Object objeto) {
		if (objeto == null || referencia == null) {
			return objeto == referencia;
		}
		try {
			for (String propiedad : propiedades) {
				Object valorReferencia = PropertyUtils.getProperty(referencia, propiedad);
				Object valor = PropertyUtils.getProperty(objeto, propiedad);
				if (valorReferencia == null ? valor != null : !valorReferencia.equals(valor)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			throw new FunctorException(e);
		}
	}
}
