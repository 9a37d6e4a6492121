package ec.com.smx.frameworkv2.hibernate;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.hibernate.AbstractH3;
import ec.com.smx.framework.util.constants.ItemHierarchySearchType;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDtoId;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDtoId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.core.NestedRuntimeException;

/**
 * HibernateDAO para el acceso de datos del ítem de acceso de la tabla
 * KSSEGAACCITE.
 * 
 */
public class AccessItemH extends AbstractH3<AccessItemDto> {
	/** Paquete donde se encuentra el POJO. */
	private static final String DTO_PACKAGE = AccessItemDto.class.getPackage()
			.getName();

	/** Alias del POJO empleado en las consultas. */
	private static final String ACCESS_ITEM_ALIAS = "accessitem";

	/** Ordenamiento por default por nombre de item de acceso. */
	private static final String ACCESS_ITEM_ORDER = "accessItemName";

	/** Ordenamiento por default por orden de item de acceso. */
	private static final String ACCESS_ITEM_ORDER1 = "accessItemOrder";

	/** Ordenamiento por default por orden de panel de item de acceso. */
	private static final String ACCESS_ITEM_ORDER2 = "accessItemPanelOrder";

	/** Filtro por identificador de item de acceso padre. */
	private static final String ACCESS_ITEM_PARENT = "accessItemParentId";

	/** Atributo del identificador del item de acceso enfocado en el objeto. */
	private static final String ACCESS_ITEM_ID_ = "id.accessItemId";

	/** Nombre de la clase del POJO empleado para generar la consulta. */
	private static final String ACCESS_ITEM_POJO = AccessItemDto.class
			.getSimpleName();

	/** Filtro por identificador del item de acceso conjunto. */
	private static final String ACCESS_ITEM_SET = "accessItemSetId";

	/** Consulta simple a la tabla KSSEGAACCITE. */
	private static final String ACCESS_ITEM_VIEW = new StringBuilder()
			.append("from ").append(DTO_PACKAGE).append(".")
			.append(ACCESS_ITEM_POJO).append(" ").append(ACCESS_ITEM_ALIAS)
			.append(" ").toString();

	/**
	 * Inserta un nuevo item de acceso a la tabla KSSEGAACCITE.
	 * 
	 * @param accessitem
	 *            Nuevo item de acceso a insertar
	 */
	public void createAccessItem(final AccessItemDto accessitem)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createAccessItem()");
		// The NestedRuntimeException catch must stay before catch (Exception), or the class will
		// not compile. Both catches wrap the cause in FrameworkException the same way throughout
		// this class.
		try {
			super.create(accessitem);
		} catch (NestedRuntimeException ex) {
			LogFramework.getLogger().error(
					"Error al crear datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") ", ex);
			throw new FrameworkException(ex);
		} catch (Exception ex) {
			LogFramework.getLogger().error(
					"Error al crear datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Elimina un item de acceso de la tabla KSSEGAACCITE.
	 * 
	 * @param accessitem
	 *            Item de acceso a eliminar
	 */
	public void deleteAccessItem(final AccessItemDto accessitem)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando deleteAccessItem()");
		try {
			// The item is passed to the base class as given, and any failure comes back as
			// FrameworkException.
			super.delete(accessitem);
		} catch (NestedRuntimeException ex) {
			LogFramework.getLogger().error(
					"Error al eliminar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") ", ex);
			LogFramework.getLogger().info(
					new Date().toString() + ": Excepcion " + "deleteAccessItem"
							+ " :" + ex.getMessage());
			throw new FrameworkException(ex);

		} catch (Exception ex) {
			LogFramework.getLogger().error(
					"Error al eliminar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") ", ex);
			LogFramework.getLogger().info(
					new Date().toString() + ": Excepcion " + "deleteAccessItem"
							+ " :" + ex.getMessage());
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Recupera un item de acceso de la tabla KSSEGAACCITE por su identificador.
	 * 
	 * @param accessitemid
	 *            Identificador del item de acceso que se requiere
	 * @return Item de acceso recuperado
	 */
	public AccessItemDto getAccessItemById(final String accessitemid,
			final String systemId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemById()");
		try {
			AccessItemDtoId id = new AccessItemDtoId();
			id.setAccessItemId(accessitemid);
			id.setSystemId(systemId);
			// Both parts of the composite key are required. get returns null when no row matches,
			// so callers must handle a null result.
			return getHibernateTemplate().get(AccessItemDto.class,
					id);
		} catch (NestedRuntimeException ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") " + "dado su id ", ex);
			throw new FrameworkException(ex);

		} catch (Exception ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") " + "dado su id ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Recupera todos los items de acceso desde la tabla KSSEGAACCITE, en orden
	 * alfabetico de su nombre.
	 * 
	 * @return <code>List</code> con la lista de items de acceso recuperados
	 */
	public Collection<AccessItemDto> getAccessItems() throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItems()");
		try {			
			// ACCESS_ITEM_VIEW already ends in a space, so the extra spaces here only pad the HQL.
			String query = new StringBuilder().append(ACCESS_ITEM_VIEW)
					.append(" order by ").append(ACCESS_ITEM_ALIAS).append(".")
					.append(ACCESS_ITEM_ORDER).append(" ").toString();
			return getHibernateTemplate()
					.find(query);

		} catch (NestedRuntimeException ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla "
							+ "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") ", ex);
			throw new FrameworkException(ex);

		} catch (Exception ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla "
							+ "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Recupera todos los items de acceso desde la tabla KSSEGAACCITE, filtrados
	 * por su ítem de acceso padre, ordenados por su orden.
	 * 
	 * @param parentid
	 *            Identificador del padre
	 * @return <code>List</code> con la lista de items de acceso recuperados
	 */
	public Collection<AccessItemDto> getAccessItemsByParent(
			final String parentid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemsByParent()");

		try {
			Collection<AccessItemDto> retorno = null;
			// Verificar si hay padre
			if (parentid != null && !parentid.trim().equals("")) {
				String query = new StringBuilder().append(ACCESS_ITEM_VIEW)
						.append(" where ").append(ACCESS_ITEM_ALIAS)
						.append(".").append(ACCESS_ITEM_PARENT).append(" = ?")
						.append(" order by ").append(ACCESS_ITEM_ALIAS)
						.append(".").append(ACCESS_ITEM_ORDER1).append(" ")
						.toString();
				Object[] params = {parentid};
				// The single "?" takes parentid positionally.
				retorno = getHibernateTemplate().find(query, params);
			} else {
				// Top-level items are those whose parent is null or an empty string. Any further
				// condition added here needs parentheses around the "or", because "and" binds
				// tighter.
				String query = new StringBuilder().append(ACCESS_ITEM_VIEW)
						.append(" where ").append(ACCESS_ITEM_ALIAS)
						.append(".").append(ACCESS_ITEM_PARENT)
						.append(" is null or ").append(ACCESS_ITEM_ALIAS)
						.append(".").append(ACCESS_ITEM_PARENT)
						.append("=''")
						.append(" order by ").append(ACCESS_ITEM_ALIAS)
						.append(".").append(ACCESS_ITEM_ORDER1).append(" ")
						.toString();
				retorno = getHibernateTemplate().find(query);
			}
			// find returns a list, so an empty result logs 0 rather than failing.
			LogFramework.getLogger().info(
					new Date().toString() + ": Se han recuperado " + retorno.size());
			return retorno;
		} catch (NestedRuntimeException ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla "
							+ "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") " + "dado un item de acceso padre ", ex);
			LogFramework.getLogger().info(
					new Date().toString() + ": Excepcion "
							+ "getAccessItemsByParent" + " :"
							+ ex.getMessage());
			throw new FrameworkException(ex);

		} catch (Exception ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla "
							+ "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") " + "dado un item de acceso padre ", ex);
			LogFramework.getLogger().info(
					new Date().toString() + ": Excepcion "
							+ "getAccessItemsByParent" + " :"
							+ ex.getMessage());
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Recupera todos los items de acceso correspondientes a cierto item de
	 * acceso conjunto (menu opcionalmente).
	 * 
	 * @param menusetid
	 *            Identificador del item de acceso conjunto
	 * @return <code>List</code> con la lista de items de acceso recuperados,
	 *         correspondientes al item de acceso conjunto consultado
	 */
	public Collection<AccessItemDto> getAccessItemsBySet(
			final String menusetid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemsBySet()");
		try {
			// Sorting by id first means the parent only orders rows that share the same
			// accessItemId.
			String query = new StringBuilder().append(ACCESS_ITEM_VIEW)
					.append(" where ").append(ACCESS_ITEM_ALIAS).append(".")
					.append(ACCESS_ITEM_SET).append(" = ?")
					.append(" order by ").append(ACCESS_ITEM_ALIAS)
					.append(".").append(ACCESS_ITEM_ID_).append(",")
					.append(ACCESS_ITEM_ALIAS).append(".")
					.append(ACCESS_ITEM_PARENT).append(" ")
					.toString();
			// A null set id makes "= ?" match no rows, so an empty collection is returned.
			Object[] params = {menusetid};
			return getHibernateTemplate().find(
					query, params);

		} catch (NestedRuntimeException ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") "
							+ "correspondiente a un grupo determinado ", ex);
			throw new FrameworkException(ex);

		} catch (Exception ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") "
							+ "correspondiente a un grupo determinado ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Recupera todos los items de acceso correspondientes a cierto item de
	 * acceso conjunto (menu opcionalmente) ordenados por su orden como
	 * prioridad.
	 * 
	 * @param menusetid
	 *            Identificador del item de acceso conjunto
	 * @return <code>List</code> con la lista de items de acceso recuperados,
	 *         correspondientes al item de acceso conjunto consultado
	 */
	public Collection<AccessItemDto> getAccessItemsBySetOrder(
			final String menusetid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemsBySetOrder()");
		try {
			// Items are sorted by their order and, where that ties, by panel order.
			String query = new StringBuilder().append(ACCESS_ITEM_VIEW)
					.append(" where ").append(ACCESS_ITEM_ALIAS).append(".")
					.append(ACCESS_ITEM_SET).append(" = ?")
					.append(" order by ").append(ACCESS_ITEM_ALIAS)
					.append(".").append(ACCESS_ITEM_ORDER1).append(",")
					.append(ACCESS_ITEM_ALIAS).append(".")
					.append(ACCESS_ITEM_ORDER2).append(" ")
					.toString();
			Object[] params = {menusetid};
			return getHibernateTemplate().find(
					query, params);

		} catch (NestedRuntimeException ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") "
							+ "correspondiente a un grupo determinado ", ex);
			throw new FrameworkException(ex);

		} catch (Exception ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") "
							+ "correspondiente a un grupo determinado ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Actualiza un item de acceso en la tabla KSSEGAACCITE.
	 * 
	 * @param accessitem
	 *            Item de acceso a actualizar
	 */
	public void updateAccessItem(final AccessItemDto accessitem)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateAccessItem()");
		try {
			super.update(accessitem);
		} catch (NestedRuntimeException ex) {
			LogFramework.getLogger().error(
					"Error al actualizar datos de la tabla "
							+ "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ")", ex);
			throw new FrameworkException(ex);
		} catch (Exception ex) {
			LogFramework.getLogger().error(
					"Error al actualizar datos de la tabla "
							+ "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ")", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Recupera todos los items de acceso activos correspondientes a cierto
	 * item de acceso conjunto (menu) y asignados a un usuario especifico a
	 * traves de sus roles habilitados.
	 * 
	 * @param userid
	 *            Identificador del usuario
	 * @param menusetid
	 *            Identificador del item de acceso conjunto
	 * @return <code>List</code> con la lista de items de acceso recuperados,
	 *         correspondientes al item de acceso conjunto consultado y asignado
	 *         al usuario a partir de sus roles
	 */
	public Collection<AccessItemDto> getAccessItemsByUserAndSet(
			final String userid, final String menusetid)
			throws FrameworkException {
		LogFramework.getLogger().info(
				"Ejecutando getAccessItemsByUserAndSet()");
		try {
			// Items are matched through "in (subquery)", so an item granted by several of the
			// user's roles still comes back once. Only items with status '1' granted by a role
			// with roleEnabled '1' are returned.
			String query = new StringBuilder()
					.append("from ")
					.append(AccessItemDto.class.getName())
					.append(
							" a where a.accessItemSetId = ? and a.accessItemStatus = '1' and ( ")
					.append(" a.id.accessItemId in ( ").append(
							"    select c.id.accessItemId ").append(
							"\t\t    from ").append(DTO_PACKAGE).append(
							".RoleAccessItemDto c ,").append(DTO_PACKAGE)
					.append(".RoleDto d ,").append(DTO_PACKAGE)
					.append(".UserRoleDto e ").append(
							"   where  c.id.roleId = d.id.roleId and d.roleEnabled = '1' ")
					.append("            and c.id.roleId=e.id.roleId ").append(
							"\t   and e.id.userId=? ")
					.append("   ) ").append(") ").append(
							"order by a.accessItemParentId,a.accessItemOrder ")
					.toString();

			// The order must follow the placeholders: set id for the first "?", user id for the
			// second inside the subquery. Swapping them still runs but silently returns the wrong
			// rows.
			Object[] params = {menusetid, userid};
			return getHibernateTemplate().find(
					query, params);
		} catch (NestedRuntimeException ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") "
							+ "correspondiente a un grupo determinado ", ex);
			throw new FrameworkException(ex);
		} catch (Exception ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") "
							+ "correspondiente a un grupo determinado ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Recupera todos los items de acceso activos desde la tabla KSSEGAACCITE,
	 * asignados a un usuario a traves de sus roles habilitados (estado 1),
	 * ordenados por conjunto, padre y orden.
	 * 
	 * @return <code>List</code> con la lista de items de acceso recuperados
	 */
	public Collection<AccessItemDto> getAllAccessItemsByUser(final String userid)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAllAccessItemsByUser()");
		try {
			// Same role filter as getAccessItemsByUserAndSet but across all sets. Results are
			// grouped by set, then parent, then order.
			String query = new StringBuilder()
					.append("from ")
					.append(AccessItemDto.class.getName())
					.append(
							" a where a.accessItemStatus = '1' and ( ")
					.append(" a.id.accessItemId in ( ").append(
							"    select c.id.accessItemId ").append(
							"\t\t    from ").append(DTO_PACKAGE).append(
							".RoleAccessItemDto c ,").append(DTO_PACKAGE)
					.append(".RoleDto d ,").append(DTO_PACKAGE)
					.append(".UserRoleDto e ").append(
							"   where  c.id.roleId = d.id.roleId and d.roleEnabled = '1' ")
					.append("            and c.id.roleId=e.id.roleId ").append(
							"\t   and e.id.userId=? ")
					.append("   ) ").append(") ").append(
							"order by a.accessItemSetId,a.accessItemParentId,a.accessItemOrder ")
					.toString();
			Object[] params = {userid};
			return getHibernateTemplate().find(
					query, params);
		} catch (NestedRuntimeException ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") "
							+ "dado un usuario ", ex);
			throw new FrameworkException(ex);

		} catch (Exception ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") "
							+ "dado un usuario ", ex);
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Recupera los destinos de los items de acceso activos asignados a un
	 * usuario a traves de sus roles habilitados.
	 * 
	 * @param userId
	 *            Identificador del usuario
	 * @return Destinos de los items de acceso recuperados
	 */
	public Collection<String> getAccesItemsTargetByUser(String userId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccesItemsTargetByUser()");
		Collection<String> items = null;
		final String ACCES_ITEM_STATUS = "1";
		// Both flags are bound as named parameters with the value "1", so only active items
		// reachable through an enabled role count. There is no distinct, so two items with the
		// same target give duplicate strings.
		final String ROLE_ENABLED = "1";
		// The query is built outside the try block, so only its execution is wrapped in
		// FrameworkException.
		String query = new StringBuilder()
				.append("select a.accessItemTarget from ")
				.append(AccessItemDto.class.getName())
				.append(" a ")
				.append("where a.accessItemStatus = :accesItemStatus ")
				.append("and a.id.accessItemId in ( ")
				.append("select c.id.accessItemId ")
				.append("from ")
				.append(DTO_PACKAGE)
				.append(".RoleAccessItemDto c, ")
				.append(DTO_PACKAGE)
				.append(".RoleDto d, ")
				.append(DTO_PACKAGE)
				.append(".UserRoleDto e ")
				.append("where  c.id.roleId = d.id.roleId and d.roleEnabled = :roleEnabled and c.id.roleId=e.id.roleId and e.id.userId= :user_id) ")
				.append("order by a.accessItemSetId, a.accessItemParentId, a.accessItemOrder ").toString();

		try {
			items = (Collection<String>) getSession().createQuery(query).setString("accesItemStatus",ACCES_ITEM_STATUS).setString("roleEnabled", ROLE_ENABLED)
					.setString("user_id", userId).list();
		} catch (Exception e) {
			LogFramework.getLogger().error("Error al cargar datos de la tabla " + "KSSEGAACCITE (" + ACCESS_ITEM_POJO+ ") "+ "dado un usuario ", e);
			throw new FrameworkException(e);
		}
		return items;
	}

	/**
	 * Recupera todos los items de acceso activos desde la tabla KSSEGAACCITE,
	 * asignados a un usuario a traves de sus roles habilitados (estado 1),
	 * ordenados por conjunto, padre y orden.
	 * 
	 * @return <code>List</code> con la lista de items de acceso recuperados
	 */
	public Collection<AccessItemDto> getAllItemsByUser(String userid)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAllItemsByUser()");
		Query consulta = null;
		try {
			String query = new StringBuilder()
					.append("select a.id.accessItemId, ")
					.append("a.accessItemDescription,")
					.append("a.accessItemName, ")
					.append("a.accessItemOrder,")
					.append("a.accessItemParentId,")
					.append("a.accessItemSetId,")
					.append("a.accessItemStatus,")
					.append("a.accessItemTarget,")
					.append("a.targetTypeId from ")
					.append(DTO_PACKAGE)
					.append(
							".AccessItemDto a  where a.accessItemStatus = '1' and ( ")
					.append(" a.id.accessItemId in ( ").append(
							"    select c.id.accessItemId ").append(
							"\t\t    from ").append(DTO_PACKAGE).append(
							".RoleAccessItemDto c ,").append(DTO_PACKAGE)
					.append(".RoleDto d ,").append(DTO_PACKAGE)
					.append(".UserRoleDto e ").append(
							"   where  c.id.roleId = d.roleId and d.roleEnabled = '1' ")
					.append("            and c.id.roleId=e.id.roleId ").append(
							"\t   and e.id.userId= :user_id ").append(
							"   ) ").append(") ").append(
							"order by a.accessItemSetId,a.accessItemParentId,a.accessItemOrder ")
					.toString();

			consulta = getSession().createQuery(query);
			consulta.setParameter("user_id", userid);
			Collection<Object[]> lista =  consulta.list();
			AccessItemDto dto = new AccessItemDto();
			// Pre-sized to the row count, since exactly one DTO is added per row.
			Collection<AccessItemDto> resultado = new ArrayList<AccessItemDto>(
					lista.size());
			// Column indexes follow the select list: 0 id, 1 description, 2 name, 3 order, 4
			// parent, 5 set, 6 status, 7 target, 8 target type. Reordering the select without
			// updating these casts breaks the mapping. Index 6 is always true because of the where
			// clause.
			for (Iterator<Object[]> it = lista.iterator(); it.hasNext();) {
				Object[] obj = it.next();
				// A fresh DTO per row is required. Reusing one instance would fill the list with
				// the same object holding the last row's values.
				dto = new AccessItemDto();				
				dto.getId().setAccessItemId((String) obj[0]);				
				dto.setAccessItemDescription((String) obj[1]);
				dto.setAccessItemName((String) obj[2]);
				// The order column must map to Integer, or this cast fails.
				dto.setAccessItemOrder((Integer) obj[3]);
				dto.setAccessItemParentId((String) obj[4]);
				dto.setAccessItemSetId((String) obj[5]);				
				dto.setAccessItemStatus((Boolean) obj[6]);
				dto.setAccessItemTarget((String) obj[7]);
				dto.setTargetTypeId((String) obj[8]);
				resultado.add(dto);
			}
			// The "{}" placeholder is filled with the number of DTOs built.
			LogFramework.getLogger().debug("cadena H: {}", resultado.size());
			return resultado;
		} catch (NestedRuntimeException ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") "
							+ "dado un usuario ", ex);
			LogFramework.getLogger().info(
					new Date().toString() + ": Excepcion " + "getAllItemsByUser"
							+ " :" + ex.getMessage());
			throw new FrameworkException(ex);

		} catch (Exception ex) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") "
							+ "dado un usuario ", ex);
			LogFramework.getLogger().info(
					new Date().toString() + ": Excepcion " + "getAllItemsByUser"
							+ " :" + ex.getMessage());
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Recupera todos los items de acceso correspondientes a un
	 * usuario-compañía-sistema.
	 * 
	 * @param userCompanySystemDto
	 *            DTO con informacion del usuario-compania-sistema
	 * @param itemHierarchySearchType
	 *            Criterio para busqueda del tipo de jerarquia del item.
	 *            'PARENT': Items de acceso de nivel maximo, 'CHILDREN': Items
	 *            de acceso de niveles secundarios. 'null': Todos los items sin
	 *            importar su jerarquia.
	 * @param itemStatus
	 *            Criterio para busqueda del estado del item.
	 * @param displayMode
	 *            Criterio para busqueda del modo de visualizacion del item.
	 * @return <code>List</code> con la lista de items de acceso recuperados
	 */
	public Collection<String> findAccessItemByUserCompanySystem(
			final UserCompanySystemDto userCompanySystemDto,
			final ItemHierarchySearchType itemHierarchySearchType,
			final String itemStatus, final String displayMode)
			throws FrameworkException {
		LogFramework.getLogger().info(
				"Ejecutando findAccessItemByUserCompanySystem()");

		StringBuffer query = null;
		Query hqlQuery = null;
		Session session = null;
		Map<String, Object> parametros = null;

		try {
			session = super.getSession();
			// Clearing detaches every entity this session has loaded and drops unflushed changes,
			// so callers sharing the session lose pending work.
			session.clear();
			// The capacity of 5 covers the three key parameters plus the two optional filters.
			parametros = new HashMap<String, Object>(5);

			query = new StringBuffer();
			// distinct is needed because the joins through roles and users return one row per
			// granting role, so an item reached by several roles would repeat.
			query.append("select distinct accessItem.id.accessItemId");
			query.append(" from ");
			query.append(AccessItemDto.class.getName()).append(" accessItem");
			query.append(" join accessItem.accessItemSet accessItemSet");
			query.append(" join accessItem.roles roles");
			query.append(" join roles.users users");

			query.append(" where");
			query.append(" users.id.userId = :pUserId");
			query.append(" and users.id.companyId = :pCompanyId");
			query.append(" and users.id.systemId = :pSystemId");

			// A null hierarchy type adds no parent filter. PARENT and CHILDREN test only for null,
			// so an item whose parent is an empty string counts as a child here, unlike in
			// getAccessItemsByParent.
			if (ItemHierarchySearchType.PARENT.equals(itemHierarchySearchType)) {
				query.append(" and accessItem.accessItemParentId is null");
			} else if (ItemHierarchySearchType.CHILDREN
					.equals(itemHierarchySearchType)) {
				query.append(" and accessItem.accessItemParentId is not null");
			}

			// A null status or display mode means that filter is left out, not matched against
			// null.
			if (itemStatus != null) {
				query
						.append(" and accessItem.accessItemStatus = :pAccessItemStatus");
				parametros.put("pAccessItemStatus", "1".equals(itemStatus));
			}

			if (displayMode != null) {
				query
						.append(" and accessItemSet.accessItemSetDisplayMode = :pAccessItemSetDisplayMode");
				parametros.put("pAccessItemSetDisplayMode", displayMode);
			}

			query.append(" order by accessItem.id.accessItemId");

			// userCompanySystemDto must not be null and its id must be a UserCompanySystemDtoId,
			// which holds the user, company and system.
			parametros.put("pUserId", userCompanySystemDto.getId().getUserId());
			parametros.put("pCompanyId", userCompanySystemDto.getId()
					.getCompanyId());
			parametros.put("pSystemId", userCompanySystemDto.getId()
					.getSystemId());

			hqlQuery = session.createQuery(query.toString());
			// Every key in the map must match a ":name" appended above. Add a filter's map entry
			// and its query text together, or binding fails.
			for (String clave : parametros.keySet())
				hqlQuery.setParameter(clave, parametros.get(clave));

			return hqlQuery.list();
		} catch (Exception e) {
			LogFramework.getLogger().error(
					"Error al cargar datos de la tabla " + "KSSEGAACCITE ("
							+ ACCESS_ITEM_POJO + ") "
							+ "dado un usuario-compania-sistema ", e);
			throw new FrameworkException(e);
		}

	}
}
