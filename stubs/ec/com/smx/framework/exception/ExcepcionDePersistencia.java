/*
 * Stand-in for the older framework's ExcepcionDePersistencia, written from its callers:
 * unchecked (thrown from methods without a throws clause) and apart from FrameworkException,
 * as the callers' comments say (a catch of FrameworkException does not see it).
 */
package ec.com.smx.framework.exception;

public class ExcepcionDePersistencia extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcepcionDePersistencia(String message) {
		super(message);
	}

	public ExcepcionDePersistencia(Throwable cause) {
		super(cause);
	}

	public ExcepcionDePersistencia(String message, Throwable cause) {
		super(message, cause);
	}
}
