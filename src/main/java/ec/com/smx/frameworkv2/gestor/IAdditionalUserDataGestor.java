/*
 * Declares one lookup keyed by login, system id and company id that answers with a nullable
 * Boolean.
 */
package ec.com.smx.frameworkv2.gestor;

import ec.com.smx.framework.exception.FrameworkException;

public interface IAdditionalUserDataGestor {
	Boolean findAdditionalUserData(String userLogin, String systemId, String companyId) throws FrameworkException;
}
