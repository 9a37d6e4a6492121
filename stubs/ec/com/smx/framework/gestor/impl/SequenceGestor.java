/*
 * Stand-in for the older framework's sequence gestor, written from its callers: named counters
 * kept as SequenceDto rows (table KSSEGTSEQUENCE) on the Hibernate session. The row is read with
 * LockMode.UPGRADE (select ... for update), so two transactions never get the same value.
 */
package ec.com.smx.framework.gestor.impl;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ISequenceGestor;
import ec.com.smx.framework.util.constants.ValidityFrequencySequence;
import ec.com.smx.framework.util.dto.SequenceDto;

public class SequenceGestor extends HibernateDaoSupport implements ISequenceGestor {

	private static final String VALOR_INICIAL_DEFECTO = "1";

	@Override
	public String getSequenceValue(String sequenceName) throws FrameworkException {
		return getSequenceValue(sequenceName, null, null, null);
	}

	@Override
	public String getSequenceValue(String sequenceName, String initValue) throws FrameworkException {
		return getSequenceValue(sequenceName, initValue, null, null);
	}

	@Override
	public String getSequenceValue(String sequenceName, String initValue, Timestamp sequenceValidity,
			ValidityFrequencySequence validityFrequencySequence) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSequenceValue()");
		try {
			Session session = getSession();
			Date referencia = sequenceValidity != null ? sequenceValidity : new Date();
			SequenceDto sequenceDto = cargarSecuencia(session, sequenceName, initValue, referencia, validityFrequencySequence);
			if (!session.contains(sequenceDto)) {
				session.save(sequenceDto);
			} else if (vigenciaTerminada(sequenceDto, referencia)) {
				LogFramework.getLogger().debug("Se reinicia la secuencia {}", sequenceName);
				sequenceDto.setSequenceValue(sequenceDto.getSequenceInitialValue());
				sequenceDto.setSequenceValidity(referencia);
			}
			Long valor = sequenceDto.getSequenceValue();
			sequenceDto.setSequenceValue(valor + 1);
			session.flush();
			return String.valueOf(valor);
		} catch (FrameworkException e) {
			throw e;
		} catch (Exception e) {
			throw new FrameworkException("Error al obtener el valor de la secuencia " + sequenceName, e);
		}
	}

	@Override
	public SequenceDto resetSequence(String sequenceName, String initValue, Timestamp sequenceValidity,
			ValidityFrequencySequence validityFrequencySequence) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando resetSequence()");
		try {
			Session session = getSession();
			Date referencia = sequenceValidity != null ? sequenceValidity : new Date();
			SequenceDto sequenceDto = cargarSecuencia(session, sequenceName, initValue, referencia, validityFrequencySequence);
			if (!session.contains(sequenceDto)) {
				session.save(sequenceDto);
			}
			sequenceDto.setSequenceValue(sequenceDto.getSequenceInitialValue());
			sequenceDto.setSequenceValidity(referencia);
			session.flush();
			return sequenceDto;
		} catch (FrameworkException e) {
			throw e;
		} catch (Exception e) {
			throw new FrameworkException("Error al reiniciar la secuencia " + sequenceName, e);
		}
	}

	/**
	 * La fila del contador, bloqueada, con el valor inicial y la frecuencia dados; una nueva (sin
	 * guardar) en su valor inicial cuando no existe.
	 */
	private static SequenceDto cargarSecuencia(Session session, String sequenceName, String initValue, Date referencia,
			ValidityFrequencySequence validityFrequencySequence) {
		SequenceDto sequenceDto = (SequenceDto) session.get(SequenceDto.class, validarNombre(sequenceName), LockMode.UPGRADE);
		if (sequenceDto == null) {
			return nuevaSecuencia(sequenceName, initValue, referencia, validityFrequencySequence);
		}
		if (initValue != null) {
			sequenceDto.setSequenceInitialValue(convertirValor(initValue));
		}
		if (validityFrequencySequence != null) {
			sequenceDto.setValidityFrequency(validityFrequencySequence);
		}
		return sequenceDto;
	}

	private static String validarNombre(String sequenceName) {
		if (StringUtils.isBlank(sequenceName)) {
			throw new FrameworkException("El nombre de la secuencia es requerido");
		}
		return sequenceName;
	}

	private static SequenceDto nuevaSecuencia(String sequenceName, String initValue, Date referencia,
			ValidityFrequencySequence validityFrequencySequence) {
		Long inicial = convertirValor(initValue != null ? initValue : VALOR_INICIAL_DEFECTO);
		SequenceDto sequenceDto = new SequenceDto();
		sequenceDto.setSequenceName(sequenceName);
		sequenceDto.setSequenceInitialValue(inicial);
		sequenceDto.setSequenceValue(inicial);
		sequenceDto.setValidityFrequency(validityFrequencySequence);
		sequenceDto.setSequenceValidity(referencia);
		return sequenceDto;
	}

	private static Long convertirValor(String valor) {
		try {
			return Long.valueOf(valor.trim());
		} catch (NumberFormatException e) {
			throw new FrameworkException("Valor de secuencia no numerico: " + valor, e);
		}
	}

	/**
	 * La vigencia termina cuando la fecha de referencia cae en un periodo (dia, mes o anio segun la
	 * frecuencia) posterior al de la fecha de vigencia guardada. Sin frecuencia no termina.
	 */
	private static boolean vigenciaTerminada(SequenceDto sequenceDto, Date referencia) {
		ValidityFrequencySequence frecuencia = sequenceDto.getValidityFrequency();
		if (frecuencia == null) {
			return false;
		}
		if (sequenceDto.getSequenceValidity() == null) {
			return true;
		}
		return inicioPeriodo(referencia, frecuencia).after(inicioPeriodo(sequenceDto.getSequenceValidity(), frecuencia));
	}

	private static Date inicioPeriodo(Date fecha, ValidityFrequencySequence frecuencia) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(fecha);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (frecuencia == ValidityFrequencySequence.MONTHLY || frecuencia == ValidityFrequencySequence.YEARLY) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		}
		if (frecuencia == ValidityFrequencySequence.YEARLY) {
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
		}
		return calendar.getTime();
	}
}
