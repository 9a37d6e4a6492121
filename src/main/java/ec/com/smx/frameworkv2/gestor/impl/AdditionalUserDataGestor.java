/*
 * Answers a Boolean lookup of additional user data by passing the user code, directory user id and
 * status straight to a DAO that must be set through the setter first.
 */
package ec.com.smx.frameworkv2.gestor.impl;

import ec.com.smx.frameworkv2.gestor.IAdditionalUserDataGestor;
import ec.com.smx.frameworkv2.persistence.dao.AdditionalUserDataDAO;

public class AdditionalUserDataGestor implements IAdditionalUserDataGestor {

	private AdditionalUserDataDAO additionalUserDataDAO;
	
	@Override
	public Boolean findAdditionalUserData(String userCod, String actDirUserId, String estado) {
		// The DAO's result is returned unchanged, and the arguments are not checked.
		return additionalUserDataDAO.findAdditionalUserData(userCod, actDirUserId, estado);
	}

	public AdditionalUserDataDAO getAdditionalUserDataDAO() {
		return additionalUserDataDAO;
	}

	public void setAdditionalUserDataDAO(AdditionalUserDataDAO additionalUserDataDAO) {
		this.additionalUserDataDAO = additionalUserDataDAO;
	}
	
}
