/*
 * Creates, disables and lists system history records through one injected BaseDAO, wrapping each
 * HibernateDAOException in a FrameworkException with a short message. Disabling loads the record
 * by its id and rewrites only its status, so no record is deleted here. Listing works by example,
 * with a DTO that carries only the system id as the search filter.
 */
package ec.com.smx.frameworkv2.gestor.impl;

import ec.com.kruger.utilitario.dao.commons.dao.BaseDAO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.gestor.ISystemHistoryGestor;
import ec.com.smx.frameworkv2.security.dto.SystemHistoryDTO;
import ec.com.smx.frameworkv2.security.dto.SystemHistoryID;
import ec.com.smx.frameworkv2.util.constants.FrameworkConstants;

import java.util.Collection;

/**
 * Facilita las gestiones básicas del historial de sistemas
 */
public class SystemHistoryGestor implements ISystemHistoryGestor {

	private BaseDAO baseDAO;

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public void addSystemHistory(SystemHistoryDTO systemHistoryDTO) {
		try {
			baseDAO.create(systemHistoryDTO);
		} catch (HibernateDAOException e) {
			// FrameworkException needs no throws clause here, so callers receive it as an
			// unchecked exception.
			throw new FrameworkException("Can not create", e);
		}
	}

	@Override
	public void disableSystemHistory(SystemHistoryID systemHistoryId) {
		try {
			SystemHistoryDTO systemHistoryDTO = baseDAO.findById(SystemHistoryDTO.class, systemHistoryId);
			// An id with no stored record is ignored without error.
			if (systemHistoryDTO != null) {
				systemHistoryDTO.setStatus(FrameworkConstants.ESTADO_HISTORICO_SISTEMA_DESHABILITADO);
				baseDAO.update(systemHistoryDTO);
			}
		} catch (HibernateDAOException e) {
			throw new FrameworkException("Can not disable system history", e);
		}
	}
	
	@Override
	public Collection<SystemHistoryDTO> findAllSystemHistory(String systemId) {
		SystemHistoryDTO systemHistoryDTO = new SystemHistoryDTO();
		systemHistoryDTO.setSystemId(systemId);
		try {
			return baseDAO.findObjects(systemHistoryDTO);
		} catch (HibernateDAOException e) {
			throw new FrameworkException("Can not find System History by id", e);
		}
	}
	
}
