/*
 * Stand-in for the outside library's HibernateDAOException (no registry serves it), written
 * from its callers. It is unchecked: some callers catch it, others call the same methods with
 * no try block and no throws clause.
 */
package ec.com.kruger.utilitario.dao.commons.exception;

public class HibernateDAOException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HibernateDAOException(String message) {
		super(message);
	}

	public HibernateDAOException(Throwable cause) {
		super(cause);
	}

	public HibernateDAOException(String message, Throwable cause) {
		super(message, cause);
	}
}
