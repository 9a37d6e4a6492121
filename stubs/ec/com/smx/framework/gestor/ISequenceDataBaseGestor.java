/*
 * Stand-in for the older framework's ISequenceDataBaseGestor, written from its callers: reads the
 * database's own sequences.
 */
package ec.com.smx.framework.gestor;

import ec.com.smx.framework.exception.FrameworkException;

public interface ISequenceDataBaseGestor {

	/**
	 * Siguiente valor (nextval) de una secuencia de base de datos.
	 * @param schema esquema de la secuencia (null o vacio: sin esquema)
	 * @param sequence nombre de la secuencia
	 * @param type clase a la que se convierte el valor
	 * @return el valor convertido
	 */
	<T> T getSequenceValue(String schema, String sequence, Class<T> type) throws FrameworkException;
}
