/*
 * Answers a Boolean lookup of additional user data by passing the login, data id and estado
 * unchanged to an injected gestor and returning its result as is.
 */
package ec.com.smx.frameworkv2.service.impl;

import ec.com.smx.frameworkv2.gestor.IAdditionalUserDataGestor;
import ec.com.smx.frameworkv2.service.IAdditionalUserDataService;

public class AdditionalUserDataService implements IAdditionalUserDataService{

	/**
	 * Null until setAdditUserDataG runs, so a lookup before that throws NullPointerException.
	 */
	IAdditionalUserDataGestor additUserDataG;
	
	public Boolean findAdditionalUserData(String usrloginnam,
			String usrdatid,
			String estado) {
		return additUserDataG.findAdditionalUserData( usrloginnam,  usrdatid,  estado);
	}
	
	public IAdditionalUserDataGestor getAdditUserDataG() {
		return additUserDataG;
	}

	public void setAdditUserDataG(IAdditionalUserDataGestor additUserDataG) {
		this.additUserDataG = additUserDataG;
	}
}
