/*
 * Declares one query taking three String arguments and returning a Boolean.
 */
package ec.com.smx.frameworkv2.service;

/**
 * Additional user data service.
 */
public interface IAdditionalUserDataService {

	public Boolean findAdditionalUserData(String usrloginnam,
			String usrdatid,
			String estado);
}
