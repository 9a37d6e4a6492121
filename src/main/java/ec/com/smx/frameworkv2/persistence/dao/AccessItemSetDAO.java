/*
 * Persists and queries access item sets, whose key combines a set id with a system id. Create,
 * update and delete go through the AbstractH3 base helpers, and the list lookups build HQL from
 * the class constants and run it through the Hibernate template. The item lookup works on the
 * current session directly. Most methods log failures, and all of them rethrow any caught
 * exception wrapped in FrameworkException, so callers see one exception type.
 */
package ec.com.smx.frameworkv2.persistence.dao;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.hibernate.AbstractH3;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDtoId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;

public class AccessItemSetDAO extends AbstractH3<AccessItemSetDto> {
	/** Constante que almacena el alias correspondiente a las entidades del modulo. */
	private static final String ACCESS_ITEM_SET_ALIAS = "accessitemset";

    /** Constante que almacena el campo que sirve para ordenar los datos. */
	private static final String ACCESS_ITEM_SET_NAME = "accessItemSetName";

    /** Constante que almacena el nombre del POJO correspondiente a las entidades del modulo. */	
	private static final String ACCESS_ITEM_SET_POJO = AccessItemSetDto.class.getSimpleName();

    /**Constante que almacena la referencia al paquete donde se encuentran los POJOs de los DTO. */
	private static final String DTO_PACKAGE = FrameworkMessages.getString("ec.com.smx.frameworkv2.security.dto");

    /** Constante que indica la estructura from para las transacciones. */
	private static final String ACCESS_ITEM_SET_VIEW = "from "+DTO_PACKAGE+"."+ACCESS_ITEM_SET_POJO+" "+ACCESS_ITEM_SET_ALIAS+" ";
	
	public void createAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createAccessItemSet()");
		try {
            // crearObjeto is the base class helper. Any failure is logged with its message and
            // wrapped, so the caller never receives the raw Hibernate exception.
            this.crearObjeto(menuset);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al crear datos de la tabla KSSEGAACCITESET (AccessItemSetDto) ", ex);
			LogFramework.getLogger().info(new Date().toString()+ ": Excepcion createAccessItemSet :" +ex.getMessage());
			throw new FrameworkException(ex);
		}

		return;
	}
	
	public void deleteAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando deleteAccessItemSet()");
		try {
			super.delete(menuset);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al eliminar datos de la tabla KSSEGAACCITESET (AccessItemSetDto) ", ex);
			LogFramework.getLogger().info(new Date().toString()+ ": Excepcion deleteAccessItemSet :" +ex.getMessage());
			throw new FrameworkException(ex);
		}

		return;
	}
	
	public AccessItemSetDto getAccessItemSetById(String menusetid, String systemId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemSetById()");
		try {
			// The composite key needs both parts, because a set id under another system is a
			// different row.
			AccessItemSetDtoId id = new AccessItemSetDtoId();
			id.setAccessItemSetId(menusetid);
			id.setSystemId(systemId);
			// HibernateTemplate.get returns null, rather than throwing, when no row has this key.
			return getHibernateTemplate().get(AccessItemSetDto.class, id);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGAACCITESET (AccessItemSetDto) dado su id y sistema", ex);
			LogFramework.getLogger().info(new Date().toString()+ ": Excepcion getAccessItemSetById :" +ex.getMessage());
			throw new FrameworkException(ex);
		}
	}
	
	@SuppressWarnings("unchecked")
	public Collection<AccessItemSetDto> getAccessItemSets() throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemSets()");
		try {
			// Returns the sets of all systems, sorted by set name.
			String query = ACCESS_ITEM_SET_VIEW+" order by "+ACCESS_ITEM_SET_ALIAS+"."+ACCESS_ITEM_SET_NAME+"";
			return getHibernateTemplate().find(query);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGAACCITESET (AccessItemSetDto) ", ex);
			throw new FrameworkException(ex);
		}
	}
	
	@SuppressWarnings("unchecked")
	public Collection<AccessItemSetDto> getAccessItemSetBySystemId(String systemId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemSetBySystemId()");
		try {
			// The positional parameter is bound from params, so the system id is never spliced
			// into the HQL text.
			String query = ACCESS_ITEM_SET_VIEW+" where "+ACCESS_ITEM_SET_ALIAS+".id.systemId = ?  order by "+ACCESS_ITEM_SET_ALIAS+"."+ACCESS_ITEM_SET_NAME+"";
			Object[] params = {systemId};
			return getHibernateTemplate().find(query, params);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGAACCITESET (AccessItemSetDto) ", ex);
			throw new FrameworkException(ex);
		}
	}
	
	public void updateAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateAccessItemSet()");
		try {
			super.update(menuset);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al actualizar datos de la tabla KSSEGAACCITESET (AccessItemSetDto) ", ex);
			throw new FrameworkException(ex);
		}

		return;
	}
	
	public Collection<AccessItemSetDto> getAccessItemSetByUserSystem(String systemId, String profileId, String userId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemSetByUserSystem()");
		try {
			
			// Opciones de Acceso Funciones Opcion Acceso
			AccessItemFunctionDto accessItemFunctionDto = new AccessItemFunctionDto();
			accessItemFunctionDto.setAccessItemFunStatus(Boolean.TRUE);
					
			// Opciones de Acceso
			AccessItemDto accessItemDto = new AccessItemDto();
			accessItemDto.setAccessItemStatus(Boolean.TRUE);
			accessItemDto.setAccessItemFunctions(new ArrayList<AccessItemFunctionDto>(1));
			accessItemDto.getAccessItemFunctions().add(accessItemFunctionDto);
						
			AccessItemSetDto accessItemSetDto = new AccessItemSetDto();
			accessItemSetDto.setAccessItemSetStatus(Boolean.TRUE);
			accessItemSetDto.setAccessItems(new ArrayList<AccessItemDto>(1));
			accessItemSetDto.getAccessItems().add(accessItemDto);
						
			return null;
		} catch (Exception e) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGAACCITESET (AccessItemSetDto) ", e);
        	throw new FrameworkException(e);
        }
	}


	public Collection<AccessItemDto> getAccessItemsList(String referenceCode)
			throws FrameworkException {
		StringBuilder sql = new StringBuilder();
		Session session = null;
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		try {
			// getCurrentSession fails when no session is bound to the current context, and that
			// failure surfaces as FrameworkException.
			session = getSessionFactory().getCurrentSession();

			// Clearing evicts every object held by the shared current session, so the set and its
			// items are loaded fresh by this query. Any unflushed changes to objects in that
			// session are dropped.
			session.clear();
			sql.append(" FROM " + AccessItemSetDto.class.getName() + " AIS ");
			// The fetch join loads the items together with the set. Because it is an inner join, a
			// set that has no items produces no row.
			sql.append(" INNER JOIN FETCH AIS.accessItems AI ");
			sql.append(" where AIS.referenceCode = :pReferenceCode");

			parameterMap.put("pReferenceCode", referenceCode);

			Query query = session.createQuery(sql.toString());
			// Each map entry is bound by name; here the map holds only the reference code.
			for (Map.Entry<String, Object> parameterEntry : parameterMap
					.entrySet()) {
				query.setParameter(parameterEntry.getKey(),
						parameterEntry.getValue());
			}

			// The fetch join returns one row per item, and every row points to the same set
			// instance, which uniqueResult accepts. If the reference code matched two different
			// sets, uniqueResult throws, and that exception is wrapped below.
			AccessItemSetDto accesItemSetDTO = (AccessItemSetDto) query
					.uniqueResult();
			// No set with that code, or a set without items, gives an empty list.
			if (accesItemSetDTO == null) {
				return new ArrayList<AccessItemDto>();
			}

			return accesItemSetDTO.getAccessItems();

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
}
