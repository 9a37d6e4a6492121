/*
 * Reads and writes the link records between users and access items through Hibernate, building on
 * the persistence base class AbstractH3. Creating and deleting a link go straight to the base
 * class. The lookups put together HQL strings from the static constants and bind the ids as
 * positional parameters. Two lookups use a subselect over the link entity to reach the other side
 * of the link, either a user's access items or an item's users. Each method logs its entry, and
 * any exception is logged and rethrown wrapped in FrameworkException.
 */
package ec.com.smx.frameworkv2.hibernate;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.hibernate.AbstractH3;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.UserAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.Collection;

import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;

public class UserAccessItemH extends AbstractH3<UserAccessItemDto>
{


	@SuppressWarnings("unused")
	private static final String ACCESS_ITEM_ALIAS = "accessitem";
	private static final String ACCESS_ITEM_ID = "accessItemId";
	private static final String ACCESS_ITEM_POJO = "AccessItemDto";
	/**
	 * Looked up once through FrameworkMessages when the class loads, and placed before each entity
	 * name, so the HQL below names entities by their fully qualified class.
	 */
	private static final String DTO_PACKAGE = FrameworkMessages.getString("ec.com.smx.frameworkv2.security.dto");
	@SuppressWarnings("unused")
	private static final String ACCESS_ITEM_VIEW = "from "+DTO_PACKAGE+"."+ACCESS_ITEM_POJO+" "+ACCESS_ITEM_ALIAS + " ";
	
	/**
	 * Property paths through the composite id of UserAccessItemDto, which holds userId,
	 * accessItemId and systemId (the last one is used directly in the lookup by user and item).
	 */
	private static final String USER_ACCESS_ITEM_ACCESS_ITEM_ID = "id.accessItemId";
	private static final String USER_ACCESS_ITEM_ALIAS = "useraccessitem";
	private static final String USER_ACCESS_ITEM_POJO = "UserAccessItemDto";
	private static final String USER_ACCESS_ITEM_USER_ID = "id.userId";
	/**
	 * Ends with a space so a where clause can be added directly after it, giving "from
	 * <package>.UserAccessItemDto useraccessitem ".
	 */
	private static final String USER_ACCESS_ITEM_VIEW = "from "+DTO_PACKAGE+"."+USER_ACCESS_ITEM_POJO+" "+USER_ACCESS_ITEM_ALIAS + " ";
	
	@SuppressWarnings("unused")
	private static final String USER_POJO = "UserDto";
	@SuppressWarnings("unused")
	private static final String USER_ALIAS = "user";
	@SuppressWarnings("unused")
	private static final String USER_VIEW = "from " + DTO_PACKAGE + "." + USER_POJO + " " + USER_ALIAS + " ";
	@SuppressWarnings("unused")
	private static final String USER_ID = "userId";
	/**
	 * Objeto que implementa la operación Crear un acceso de item a un
	 * usuario
	 * 
	 * @param datos
	 * @throws FrameworkException
	 */
	public void createUserAccessItem(UserAccessItemDto datos) throws FrameworkException
	{
		LogFramework.getLogger().info("Ejecutando createUserAccessItem()");
		try
		{
			// Any failure from the base class, checked or not, reaches the caller only as a
			// FrameworkException.
			super.create(datos);
		} catch (Exception ex)
		{
			LogFramework.getLogger().error("Error al crear datos de la tabla (UserAccessItemDto) ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Objeto que implementa la operación Eliminar un usuario acceso a item
	 * 
	 * @param datos
	 * @throws FrameworkException
	 */
	public void deleteUserAccessItem(UserAccessItemDto datos) throws FrameworkException
	{
		LogFramework.getLogger().info("Ejecutando deleteUserAccessItem()");
		try
		{
			super.delete(datos);
		} catch (Exception ex)
		{
			LogFramework.getLogger().error("Error al eliminar datos de la tabla (UserAccessItemDto) ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Objeto que implementa la operación Obtener el acceso de item de un
	 * usuario dado el sistema, el item y el usuario
	 * 
	 * @param systemId
	 * @param accessitemid
	 * @param userid
	 * @return el primer acceso encontrado
	 * @throws FrameworkException
	 */
	public UserAccessItemDto getUserAccessItemByUserAndItem(String systemId, String accessitemid, String userid) throws FrameworkException
	{
		LogFramework.getLogger().info("Ejecutando getUserAccessItemByUserAndItem()");
		try
		{
			// Three positional placeholders in this order: user id, access item id, system id.
			String query = USER_ACCESS_ITEM_VIEW
					+ " where "
					+ USER_ACCESS_ITEM_ALIAS
					+ "."
					+ USER_ACCESS_ITEM_USER_ID
					+ " = ? and "
					+ USER_ACCESS_ITEM_ALIAS
					+ "."
					+ USER_ACCESS_ITEM_ACCESS_ITEM_ID
					+ " = ? and "
					+ USER_ACCESS_ITEM_ALIAS
					+ ".id.systemId= ? ";
			// Must follow the placeholder order of the query, so userid comes first even though it
			// is the last parameter of the method.
			Object vector[] = { userid, accessitemid, systemId };
			// One Hibernate type for each bound value; all three ids are bound as strings.
			Type[] types = { StandardBasicTypes.STRING,StandardBasicTypes.STRING,StandardBasicTypes.STRING };
			Collection<?> lista = super.findObjets(query, vector, types);
			// Returns the first row of the result. If nothing matches, the array access fails, and
			// the catch block turns that into a FrameworkException. The method therefore never
			// returns null for a missing link.
			return (UserAccessItemDto) lista.toArray()[0];
		} catch (Exception ex)
		{
			LogFramework.getLogger().error("Error al obtener datos de la tabla (UserAccessItemDto) dado el sistema e item ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Objeto que implementa la operación Obtener los accesos de un usuario
	 * 
	 * @param userid
	 * @return los items de acceso del usuario
	 * @throws FrameworkException
	 */
	public Collection<AccessItemDto> getUserAccessItemsByUser(String userid) throws FrameworkException
	{
		LogFramework.getLogger().info("Ejecutando getUserAccessItemsByUser()");
		try
		{
			// Selects the AccessItemDto rows whose accessItemId appears in the link rows for the
			// given user. The subselect filters on the user only, so links from every system are
			// included.
			@SuppressWarnings("unchecked")
			String query = "from " + DTO_PACKAGE + "." + ACCESS_ITEM_POJO+ " " + ACCESS_ITEM_ALIAS + " "
					+ " where "
					+ ACCESS_ITEM_ALIAS
					+ "."
					+ ACCESS_ITEM_ID
					+ " in ( select "
					+ USER_ACCESS_ITEM_ALIAS
					+ "."
					+ USER_ACCESS_ITEM_ACCESS_ITEM_ID
					+ " "
					+ USER_ACCESS_ITEM_VIEW
					+ " where "
					+ USER_ACCESS_ITEM_ALIAS
					+ "."
					+ USER_ACCESS_ITEM_USER_ID
					+ " = ?) ";
			Object vector[] = { userid };
			// The single value in vector is bound to the one placeholder in the subselect, and the
			// resulting collection is returned as is.
			Collection<AccessItemDto> lista = getHibernateTemplate().find(query,vector);
			return lista;
		} catch (Exception ex)
		{
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGAACCITE (AccessItemDto) dado el usuario ",ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Objeto que implementa la operación Obtener los usuarios dado un
	 * item de acceso
	 * 
	 * @param acessitemid
	 * @return los usuarios con acceso al item
	 * @throws FrameworkException
	 */
	public Collection<UserDto> getUserAccessItemByAccessItem(String acessitemid) throws FrameworkException
	{
		LogFramework.getLogger().info("Ejecutando createUserAccessItem()");
		try
		{
			// Mirrors the previous lookup: it selects UserDto rows whose userId appears in link
			// rows for the given access item, and it does not filter by system.
			@SuppressWarnings("unchecked")
			String query = USER_VIEW
					+ " where "
					+ USER_ALIAS
					+ "."
					+ USER_ID
					+ " in ( select "
					+ USER_ACCESS_ITEM_ALIAS
					+ "."
					+ USER_ACCESS_ITEM_USER_ID
					+ " "
					+ USER_ACCESS_ITEM_VIEW
					+ " where "
					+ USER_ACCESS_ITEM_ALIAS
					+ "."
					+ USER_ACCESS_ITEM_ACCESS_ITEM_ID
					+ " = ?) ";
			Object vector[] = {acessitemid };
			// The result of the template is returned directly as a collection of UserDto, with no
			// check on the element type.
			return getHibernateTemplate().find(query, vector);
		} catch (Exception ex)
		{
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (UserDto) dado el item ", ex);
			throw new FrameworkException(ex);
		}
	}

}
