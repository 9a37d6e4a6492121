/*
 * Stand-in for the older framework's MetodoNoImplementadoException, written from its callers:
 * unchecked, thrown by the operations a persistence does not offer.
 */
package ec.com.smx.framework.exception;

public class MetodoNoImplementadoException extends FrameworkException {

	private static final long serialVersionUID = 1L;

	public MetodoNoImplementadoException() {
		super("Metodo no implementado");
	}
}
