/*
 * Stand-in for the older framework's GetInvokerTransformer, written from its callers: turns each
 * object into the value of one of its properties (its getter).
 */
package ec.com.smx.framework.common.util.transformer;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.FunctorException;
import org.apache.commons.collections.Transformer;

public class GetInvokerTransformer implements Transformer {

	private final String propiedad;

	/**
	 * @param propiedad nombre de la propiedad a leer (admite rutas anidadas a.b)
	 */
	public GetInvokerTransformer(String propiedad) {
		this.propiedad = propiedad;
	}

	@Override
	public Object transform(Object objeto) {
		if (objeto == null) {
			return null;
		}
		try {
			return PropertyUtils.getProperty(objeto, propiedad);
		} catch (Exception e) {
			throw new FunctorException(e);
		}
	}
}
