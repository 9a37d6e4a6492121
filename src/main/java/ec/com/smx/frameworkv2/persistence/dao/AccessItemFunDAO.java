/*
 * Disables, in one bulk HQL update, the enabled access item functions of every access item that
 * belongs to the given access item sets in one system. It records the modifying user and the
 * current time, then returns the count of updated rows.
 */
package ec.com.smx.frameworkv2.persistence.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.vo.UserVO;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.Query;

/**
 * AccessItemFunction DAO
 */
 
public class AccessItemFunDAO extends HibernateH<AccessItemFunctionDto> {

    /**
     * Metodo para deshabilitar las funciones activas de los AccessItem de los AccessItemSet dados
     * @param accitesetlst identificadores de los AccessItemSet
     * @param userVO usuario que realiza la modificacion
     * @param systemDto sistema al que pertenecen
     * @return numero de registros actualizados
     */
	public int disableAcciteFunofAcciteset(Collection<String> accitesetlst, UserVO userVO, SystemDto systemDto) {
		LogFramework.getLogger().info("Ejecutando disableAcciteFunofAcciteset()");
		StringBuilder sqlUpdate = new StringBuilder("update ");
		sqlUpdate.append(AccessItemFunctionDto.class.getName());
		sqlUpdate.append(" aIF ");
		sqlUpdate.append("set aIF.accessItemFunStatus = :pEstadoInactivo, ");
		sqlUpdate.append("aIF.lastModifierUserId = :pUserAuditId, ");
		sqlUpdate.append("aIF.lastModificationDate = :pDate ");
		// Functions are matched through a subquery: their access item id must be among the items
		// whose set id is in the list. Both the function and the item are restricted to the same
		// system.
		sqlUpdate.append("where aIF.accessItemFunStatus = :pEstadoActivo ");
		sqlUpdate.append("and aIF.id.systemId = :pSistemaId ");
		sqlUpdate.append("and aIF.id.accessItemId in(select id.accessItemId from ");
		sqlUpdate.append(AccessItemDto.class.getName());
		sqlUpdate.append(" where id.systemId = :pSistemaId and accessItemSetId in (:pAccitesets))");

		Query query = getHibernateSession().createQuery(sqlUpdate.toString());
		query.setString("pEstadoInactivo", FrameworkMessages.getString("framework.status.disabled"));
		query.setString("pEstadoActivo", FrameworkMessages.getString("framework.status.enabled"));
		query.setTimestamp("pDate", new Timestamp(System.currentTimeMillis()));
		query.setString("pUserAuditId", userVO.getBaseDTO().getUserId());
		// The named parameter pSistemaId appears twice, in the outer filter and in the subquery,
		// and this single binding serves both places.
		query.setString("pSistemaId", systemDto.getSystemId());
		query.setParameterList("pAccitesets", accitesetlst);

		// Functions that are already disabled are left untouched, so their audit columns keep
		// their earlier values.
		return query.executeUpdate();
    }
}
