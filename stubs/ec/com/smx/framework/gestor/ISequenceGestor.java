/*
 * Stand-in for the older framework's ISequenceGestor, written from its callers: named counters
 * kept as SequenceDto rows.
 */
package ec.com.smx.framework.gestor;

import java.sql.Timestamp;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.util.constants.ValidityFrequencySequence;
import ec.com.smx.framework.util.dto.SequenceDto;

public interface ISequenceGestor {

	/**
	 * Siguiente valor de la secuencia; una secuencia inexistente se crea con valor inicial 1.
	 * @param sequenceName nombre de la secuencia
	 * @return valor entregado
	 */
	String getSequenceValue(String sequenceName) throws FrameworkException;

	/**
	 * Siguiente valor de la secuencia; una secuencia inexistente se crea con el valor inicial dado.
	 * @param sequenceName nombre de la secuencia
	 * @param initValue valor inicial
	 * @return valor entregado
	 */
	String getSequenceValue(String sequenceName, String initValue) throws FrameworkException;

	/**
	 * Siguiente valor de la secuencia; si el periodo de vigencia (segun la frecuencia) de la fecha
	 * guardada termino antes de la fecha de vigencia dada, la secuencia se reinicia en su valor
	 * inicial.
	 * @param sequenceName nombre de la secuencia
	 * @param initValue valor inicial
	 * @param sequenceValidity fecha de referencia (null: fecha actual)
	 * @param validityFrequencySequence frecuencia de vigencia (null: la guardada)
	 * @return valor entregado
	 */
	String getSequenceValue(String sequenceName, String initValue, Timestamp sequenceValidity,
			ValidityFrequencySequence validityFrequencySequence) throws FrameworkException;

	/**
	 * Reinicia la secuencia en su valor inicial (la crea si no existe).
	 * @param sequenceName nombre de la secuencia
	 * @param initValue valor inicial
	 * @param sequenceValidity fecha de vigencia (null: fecha actual)
	 * @param validityFrequencySequence frecuencia de vigencia
	 * @return la secuencia reiniciada
	 */
	SequenceDto resetSequence(String sequenceName, String initValue, Timestamp sequenceValidity,
			ValidityFrequencySequence validityFrequencySequence) throws FrameworkException;
}
