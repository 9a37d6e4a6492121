/*
 * Declares a single password change for a named user, reporting failure through
 * FrameworkException.
 */
package ec.com.smx.frameworkv2.gestor;

import ec.com.smx.framework.exception.FrameworkException;

public interface IJarimbaGestor {
	void changePassword(String user, String newPassword) throws FrameworkException;
}
