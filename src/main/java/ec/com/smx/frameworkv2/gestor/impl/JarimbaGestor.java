/*
 * Changes a user's password in an external user store, reaching that store's user and utility
 * classes only through reflection. A blank user object gets the external user code, is resolved
 * through the DAO, receives the encrypted password and is saved back. The DAO must be injected
 * before use.
 */
package ec.com.smx.frameworkv2.gestor.impl;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.common.util.ClasesUtil;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.gestor.IJarimbaGestor;
import ec.com.smx.frameworkv2.persistence.dao.JarimbaUserDAO;

import org.apache.commons.beanutils.MethodUtils;

public class JarimbaGestor implements IJarimbaGestor {

	private JarimbaUserDAO jarimbaUserDAO;
	
	/**
	 * Clases de jarimba que se cargan por reflexión.
	 */
	private String jarimbaModelUtilClassName = "ec.com.kruger.jarimbak.util.JarimbaKModelUtil";
	/**
	 * Both class names must resolve at run time, or Class.forName fails and the error is wrapped
	 * in a FrameworkException.
	 */
	private String jarimbaUserClassName = "ec.com.kruger.jarimbak.admin.dto.UsuarioDTO";
	
	public void setJarimbaUserDAO(JarimbaUserDAO jarimbaUserDAO) {
		this.jarimbaUserDAO = jarimbaUserDAO;
	}
	
	/**
	 * Cambia la contraseña del usuario jarimba asociado al código de usuario externo.
	 */
	@Override
	public void changePassword(String userId, String password) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando changePassword()");
		try {
			Class<?> classJarimbaUser = Class.forName(jarimbaUserClassName);
			Object jarimbaUser = classJarimbaUser.newInstance();
			ClasesUtil.invocarMetodoSet(jarimbaUser, "codigoUsuarioExterno", userId);
			jarimbaUser = jarimbaUserDAO.findJarimbaUser(jarimbaUser);
			// If no user matches the code, the method returns without changing anything.
			if (jarimbaUser != null) {
				String passwordEncriptado = (String) MethodUtils.invokeStaticMethod(Class.forName(jarimbaModelUtilClassName),
						 "encriptaPassword", new Object[] {password, jarimbaUser});
				ClasesUtil.invocarMetodoSet(jarimbaUser, "password", passwordEncriptado);
				jarimbaUserDAO.changePassword(jarimbaUser);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		
	}
	
}
