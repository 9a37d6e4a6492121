/*
 * Forwards calls that add, disable and find system history to an ISystemHistoryGestor set through
 * its setter. Failures are made uniform: a FrameworkException passes through unchanged, and any
 * other Exception is wrapped in a new FrameworkException built from it.
 */
package ec.com.smx.frameworkv2.service.impl;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.gestor.ISystemHistoryGestor;
import ec.com.smx.frameworkv2.security.dto.SystemHistoryDTO;
import ec.com.smx.frameworkv2.security.dto.SystemHistoryID;
import ec.com.smx.frameworkv2.service.ISystemHistoryService;

import java.util.Collection;

public class SystemHistoryService implements ISystemHistoryService {

	/**
	 * Must be set before any call; a null gestor raises a NullPointerException, which the catch
	 * blocks wrap into a FrameworkException.
	 */
	private ISystemHistoryGestor systemHistoryGestor;
	
	
	
	public void setSystemHistoryGestor(ISystemHistoryGestor systemHistoryGestor) {
		this.systemHistoryGestor = systemHistoryGestor;
	}

	@Override
	public void addSystemHistory(SystemHistoryDTO systemHistoryDTO)
			throws FrameworkException {
		try {
			systemHistoryGestor.addSystemHistory(systemHistoryDTO);
		} catch (FrameworkException e) {
			throw e;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		
	}

	@Override
	public void disableSystemHistory(SystemHistoryID systemHistoryId)
			throws FrameworkException {
		try {
			systemHistoryGestor.disableSystemHistory(systemHistoryId);
		} catch (FrameworkException e) {
			throw e;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		
	}

	@Override
	public Collection<SystemHistoryDTO> findAllSystemHistory(String systemId) throws FrameworkException {
		// The null start value is never returned, because the gestor's result replaces it or the
		// method throws.
		Collection<SystemHistoryDTO> systemHistoryDTO = null;
		try {
			systemHistoryDTO = systemHistoryGestor.findAllSystemHistory(systemId);
		} catch (FrameworkException e) {
			throw e;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		return systemHistoryDTO;
	}

}
