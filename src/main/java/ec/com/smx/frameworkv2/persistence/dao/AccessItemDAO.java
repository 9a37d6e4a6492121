/*
 * Disables, in one bulk HQL update, the enabled access items that belong to a given list of access
 * item sets within one system. It records the modifying user and the current time and returns the
 * number of rows changed. The enabled and disabled status values are read from framework message
 * keys instead of being written into the query.
 */
package ec.com.smx.frameworkv2.persistence.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.kruger.utilitario.dao.commons.hibernate.IHibernateH;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.vo.UserVO;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.Query;

public class AccessItemDAO extends HibernateH<AccessItemDto>{
	public IHibernateH<AccessItemDto> hibernateAccessItemDto;
	/**
	 * Metodo para deshabilitar los AccessItem activos de los AccessItemSet dados
	 * @param accitesetlst identificadores de los AccessItemSet
	 * @param userVO usuario que realiza la modificacion
	 * @param systemDto sistema al que pertenecen
	 * @return numero de registros actualizados
	 */
	public int disableAcciteofAcciteset(Collection<String> accitesetlst, UserVO userVO, SystemDto systemDto) {
		LogFramework.getLogger().info("Ejecutando disableAcciteofAcciteset()");
		// The entity name is taken from the class, so the HQL follows the mapped type. Only rows
		// that are still enabled are touched, so items already disabled keep their earlier audit
		// fields.
		StringBuilder sqlUpdate = new StringBuilder("update ");
		sqlUpdate.append(AccessItemDto.class.getName());
		sqlUpdate.append(" aI ");
		sqlUpdate.append("set aI.accessItemStatus = :pEstadoInactivo, ");
		sqlUpdate.append("lastModifierUserId = :pUserAuditId, ");
		sqlUpdate.append("lastModificationDate = :pDate ");
		sqlUpdate.append("where aI.accessItemSetId in (:pAccitesets)  ");
		sqlUpdate.append("and aI.accessItemStatus = :pEstadoActivo and aI.id.systemId = :pSistemaId");

		// A bulk update runs directly in the database, so AccessItemDto instances already loaded
		// in this session keep their old status until they are refreshed.
		Query query = getHibernateSession().createQuery(sqlUpdate.toString());
		query.setString("pEstadoInactivo", FrameworkMessages.getString("framework.status.disabled"));
		query.setString("pEstadoActivo", FrameworkMessages.getString("framework.status.enabled"));
		query.setTimestamp("pDate", new Timestamp(System.currentTimeMillis()));
		query.setString("pUserAuditId", userVO.getBaseDTO().getUserId());
		query.setParameterList("pAccitesets", accitesetlst);
        query.setString("pSistemaId", systemDto.getSystemId());
		return query.executeUpdate();
	}
}
