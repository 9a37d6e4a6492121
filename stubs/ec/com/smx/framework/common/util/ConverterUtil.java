/*
 * Stand-in for the older framework's ConverterUtil, written from its callers: date helpers.
 */
package ec.com.smx.framework.common.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class ConverterUtil {

	private static final double MILLIS_PER_DAY = 24D * 60D * 60D * 1000D;

	private ConverterUtil() {
	}

	/**
	 * @return la fecha y hora actual
	 */
	public static Date getCurrentDate() {
		return new Date();
	}

	/**
	 * Dias calendario entre dos fechas (se ignora la hora).
	 * @param fechaInicial fecha inicial
	 * @param fechaFinal fecha final
	 * @return fechaFinal - fechaInicial en dias: positivo cuando la fecha final es posterior
	 */
	public static long returnDateDiff(Calendar fechaInicial, Calendar fechaFinal) {
		long inicio = truncate(fechaInicial).getTimeInMillis();
		long fin = truncate(fechaFinal).getTimeInMillis();
		// rounding absorbs the hour lost or gained on a daylight saving change
		return Math.round((fin - inicio) / MILLIS_PER_DAY);
	}

	/**
	 * Suma dias a una fecha.
	 * @param fecha fecha base
	 * @param dias dias a sumar (negativo resta)
	 * @return nueva fecha
	 */
	public static Date addDate(Date fecha, Integer dias) {
		if (fecha == null) {
			return null;
		}
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(fecha);
		if (dias != null) {
			calendar.add(Calendar.DAY_OF_MONTH, dias.intValue());
		}
		return calendar.getTime();
	}

	private static Calendar truncate(Calendar calendar) {
		Calendar copia = new GregorianCalendar(calendar.getTimeZone());
		copia.clear();
		copia.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return copia;
	}
}
