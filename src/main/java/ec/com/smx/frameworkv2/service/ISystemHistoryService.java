/*
 * Declares the operations on a system's history records: adding one, disabling one by its id, and
 * listing those belonging to one system, each of which can fail with a FrameworkException.
 */
package ec.com.smx.frameworkv2.service;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.security.dto.SystemHistoryDTO;
import ec.com.smx.frameworkv2.security.dto.SystemHistoryID;

import java.util.Collection;

/**
 * System history service.
 */
public interface ISystemHistoryService {

	public void addSystemHistory(SystemHistoryDTO systemHistoryDTO)
			throws FrameworkException;

	public void disableSystemHistory(SystemHistoryID systemHistoryId)
			throws FrameworkException;

	public Collection<SystemHistoryDTO> findAllSystemHistory(String systemId) throws FrameworkException;
}
