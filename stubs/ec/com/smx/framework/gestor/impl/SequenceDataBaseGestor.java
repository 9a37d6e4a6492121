/*
 * Stand-in for the older framework's database sequence gestor, written from its callers: reads
 * nextval of a database sequence through the Hibernate session.
 */
package ec.com.smx.framework.gestor.impl;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;

public class SequenceDataBaseGestor extends HibernateDaoSupport implements ISequenceDataBaseGestor {

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getSequenceValue(String schema, String sequence, Class<T> type) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSequenceValue()");
		if (StringUtils.isBlank(sequence)) {
			throw new FrameworkException("El nombre de la secuencia es requerido");
		}
		String nombreCalificado = StringUtils.isBlank(schema) ? sequence.trim() : schema.trim() + "." + sequence.trim();
		try {
			Object valor = getSession().createSQLQuery("select nextval(?)").setString(0, nombreCalificado).uniqueResult();
			if (valor == null || type == null || type.isInstance(valor)) {
				return (T) valor;
			}
			if (String.class.equals(type)) {
				return (T) valor.toString();
			}
			return (T) ConvertUtils.convert(valor.toString(), type);
		} catch (Exception e) {
			LogFramework.getLogger().error("Error al leer la secuencia " + nombreCalificado, e);
			throw new FrameworkException("Error al leer la secuencia " + nombreCalificado, e);
		}
	}
}
