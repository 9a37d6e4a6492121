package ec.com.smx.frameworkv2.hibernate;

import ec.com.kruger.utilitario.dao.commons.dto.NamedParameterQuery;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.IHibernateH;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.hibernate.AbstractH3;
import ec.com.smx.frameworkv2.multicompany.dto.AdditionalUserDataDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDtoId;
import ec.com.smx.frameworkv2.util.constants.FrameworkConstants;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.util.CollectionUtils;

/**
 * It contains the (HIBERNATE) methods to KSSEGTUSER (UserDto) table
 */
public class UserH extends AbstractH3<UserDto> {
    
    private IHibernateH<SearchDTO> hibernate;
    /**
     * Needed by createAdditionalUserDataDto to draw the sequence value, so it must be injected
     * before that call.
     */
    private ISequenceDataBaseGestor sequenceGenerator;
    
    /**
     * Read from the message bundle once, at class load. USER_VIEW is built from it, so with
     * package "a.b" every USER_VIEW query starts "from a.b.UserDto user ".
     */
    private final static String DTO_PACKAGE = FrameworkMessages.getString("ec.com.smx.frameworkv2.security.dto");
    private static final String USER_ALIAS = "user";
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    private static final String USER_POJO = "UserDto";
    /**
     * Queries built on this rely on the trailing space and the alias "user".
     */
    private final static String USER_VIEW = "from " + DTO_PACKAGE + "." + USER_POJO + " " + USER_ALIAS + " ";
    
    /**
     * @param user user DTO
     * @throws FrameworkException
     * create user DTO to data base
     */
    public void createUser(UserDto user) throws FrameworkException {
        // Any failure is logged and rethrown as FrameworkException, like most methods here.
        LogFramework.getLogger().info("Ejecutando createUser()");
        
        try {
            //- Creating the user
            crearObjeto(user);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al crear datos de la tabla KSSEGTUSER (" + USER_POJO + ") ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @param user user DTO
     * @throws FrameworkException
     * Delete user DTO to data base
     */
    public void deleteUser(UserDto user) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando deleteUser()");
        
        try {
            //- Deleting the user
            super.delete(user);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al eliminar datos de la tabla KSSEGTUSER (" + USER_POJO + ") ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @param userid Id user
     * @return user DTO
     * @throws FrameworkException
     * obtain user information from user id
     */
    public UserDto getUserById(String userid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUserById()");
        
        try {
            // uniqueResult throws when more than one row matches the id. That error is wrapped
            // like any other.
            UserDto result = (UserDto) getSession().createCriteria(UserDto.class)
                    .add(Restrictions.eq(USER_ID, userid)).uniqueResult();
            
            // A deleted user is reported as null, the same as a missing one, so callers cannot
            // tell the two apart. A row whose status is null makes this check throw, which
            // surfaces as FrameworkException.
            if (result == null
                    || !result.getUserStatus().equals(
                    FrameworkMessages.getString("framework.user.status.deleted"))) {
                return result;
            } else {
                return null;
            }
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado su id ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @param login Login user
     * @return Users list
     * @throws FrameworkException
     * obtain the users without deleted status to login user
     */
    @SuppressWarnings("unchecked")
    public Collection<UserDto> getUsersByLogin(String login) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersByLogin()");
        
        try {
            // The login is the only bound parameter. The deleted status is embedded in the text as
            // a quoted literal.
            String query = USER_VIEW + " where  " + USER_ALIAS + "." + USER_NAME + " = ? and " + USER_ALIAS
                    + ".userStatus<>'" + FrameworkMessages.getString("framework.user.status.deleted") + "' ";
            
            LogFramework.getLogger().debug("query {}", query);
            LogFramework.getLogger().debug("usuario {}", login);
            
            Object[] params = {login};
            // An empty list, not null, comes back when nothing matches.
            return (Collection<UserDto>) getHibernateTemplate()
                    .find(query, params);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado su login ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @param login Login user
     * @param rolType Role id
     * @return Users whose id role type is equal to the parameter
     * @throws FrameworkException
     * Interrogate the data base to user that has a certain role
     */
    public UserDto loginUserByRolTypeUser(String login, String rolType) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando loginUserByRolTypeUser()");
        
        try {
            // The delegate does not filter by status, so a deleted user can be returned. With
            // several matches the first element is taken, in no defined order.
            Collection<UserDto> col = loginUsersByRolTypeUser(login, rolType);
            
            if (col == null || col.size() == 0) {
                return null;
            } else {
                return (UserDto) col.toArray()[0];
            }
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado su login y tipo ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @param passwordCrypt encrypted password
     * @param password non-encrypted password
     * @param login Login user
     * @param rolType Role id
     * @return Users whose id role type is equal to the parameter
     * @throws FrameworkException
     * obtain the users with encrypted or non-encrypted password,
     * has a certain role and not has deleted status.
     */
    @SuppressWarnings("unchecked")
    public Collection<UserDto> loginUsersByRolTypeUser(String login, String passwordCrypt,
            String password, String rolType) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando loginUsersByRolTypeUser()");
        
        try {
            // passwordCrypt is matched only against rows flagged 'E', and password only against
            // rows flagged 'D'. A caller therefore passes both forms, and one call covers either
            // storage flag.
            String query = USER_VIEW + " where " + USER_ALIAS + ".userName = ? "
                    + " and " + USER_ALIAS + ".userTypeId = ? "
                    + " and ( (" + USER_ALIAS + ".userRawPassword = ? and " + USER_ALIAS + ".userPasswordEncrypted = 'E' )"
                    + " or (" + USER_ALIAS + ".userRawPassword = ? and " + USER_ALIAS + ".userPasswordEncrypted = 'D' ) )"
                    + " and " + USER_ALIAS + ".userStatus<>'" + FrameworkMessages.getString("framework.user.status.deleted")
                    + "' ";
            
            // The order must follow the ? placeholders: login, type, passwordCrypt, password.
            Object[] params = {login, rolType, passwordCrypt, password};
            return (Collection<UserDto>) getHibernateTemplate()
                    .find(query, params);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado una contrasena encriptada o no ", ex);
            throw new FrameworkException(ex);
        }
    }
    /**
     * 
     * @param userId
     * @param passwordCrypt
     * @param password
     * @return
     * @throws FrameworkException
     */
    @SuppressWarnings("unchecked")
    public UserDto getUserLoginById(String userId, String passwordCrypt, String password) throws FrameworkException {
        
        try {
            String query = USER_VIEW + " where " + USER_ALIAS + ".userId = ? "
                    + " and ( (" + USER_ALIAS + ".userRawPassword = ? and " + USER_ALIAS + ".userPasswordEncrypted = 'E' )"
                    + " or (" + USER_ALIAS + ".userRawPassword = ? and " + USER_ALIAS + ".userPasswordEncrypted = 'D' ) )"
                    + " and " + USER_ALIAS + ".userStatus <> ?" ;
            
            // Here the deleted status is bound as the fourth parameter instead of being embedded
            // in the text. The order is userId, passwordCrypt, password, status.
            Object[] params = {userId, passwordCrypt, password, FrameworkMessages.getString("framework.user.status.deleted")};
            Collection<UserDto> lista = (Collection<UserDto>) getHibernateTemplate()
                    .find(query, params);
            if (CollectionUtils.isEmpty(lista)) {
                return null;
            } else {
                // With several matches, the first in the list's order is returned. The query has
                // no order by.
                return lista.iterator().next();
            }
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado una contrasena encriptada o no ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @param login Login user
     * @param rolType Role id
     * @return Users whose id role type is equal to the parameter
     * @throws FrameworkException
     * obtain the users with the given login and role type.
     */
    @SuppressWarnings("unchecked")
    public Collection<UserDto> loginUsersByRolTypeUser(String login, String rolType) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando loginUsersByRolTypeUser()");
        
        try {
            // Unlike the four-argument overload, this one does not exclude deleted users.
            return getSession().createCriteria(UserDto.class)
                    .add(Restrictions.eq(USER_NAME, login))
                    .add(Restrictions.eq("userTypeId", rolType))
                    .list();
            
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado su login y tipo ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Obtains the user for the corresponding role type.
     * 
     * @param userId Identifier of user
     * @param rolType Type of role of the user
     * @return The user corresponding search
     * @throws FrameworkException
     */
    public UserDto getUserByIdRolTypeUser(String userId, String rolType) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getRoleAccessItemsByAccessItem()");
        
        try {
            // This has no status filter. uniqueResult throws if the id and type match more than
            // one row.
            return (UserDto) getSession().createCriteria(UserDto.class)
                    .add(Restrictions.eq(USER_ID, userId))
                    .add(Restrictions.eq("userTypeId", rolType))
                    .uniqueResult();
            
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado un usuario y tipo ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @param mail Email
     * @param userType User type
     * @param systemId System id
     * @return Collection of users
     * @throws FrameworkException
     * obtain the users by mail, user type and system id
     */
    @SuppressWarnings("unchecked")
    public Collection<UserDto> getUsersByMail(String mail, String userType, String systemId) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersByMail()");
        
        try {
            
            // The subquery keeps users linked to systemId through any company. The parameters
            // follow the ? order: mail, type, system.
            String query = new StringBuilder().append(USER_VIEW).append(" where ")
                    .append(USER_ALIAS).append(".userEmail = ? ")
                    .append(" and ").append(USER_ALIAS).append(".userStatus<>'")
                    .append(FrameworkMessages.getString("framework.user.status.deleted")).append("' ")
                    .append(" and ").append(USER_ALIAS).append(".userTypeId = ? ")
                    .append(" and ").append(USER_ALIAS).append(".userId in (")
                    .append(" select ucs.id.userId from ").append(UserCompanySystemDto.class.getName()).append(" ucs ")
                    .append(" where ucs.id.systemId = ? ")
                    .append(") ").toString();
            
            
            LogFramework.getLogger().debug("query {}", query);
            LogFramework.getLogger().debug("mail {}", mail);
            
            Object[] params = { mail, userType, systemId };
            return (Collection<UserDto>) this.getHibernateTemplate()
                    .find(query, params);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado su mail, tipo y sistema ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @return All users without delete-status
     * @throws FrameworkException
     * method that fetches all users that do not have delete status
     */
    @SuppressWarnings("unchecked")
    public Collection<UserDto> getUsers() throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsers()");
        
        try {
            // Every non-deleted user, sorted by user name.
            String query = USER_VIEW
                    + " where "
                    + USER_ALIAS
                    + ".userStatus<>'"
                    + FrameworkMessages.getString("framework.user.status.deleted")
                    + "' "
                    + "order by " + USER_ALIAS + "." + USER_NAME + " ";
            return (Collection<UserDto>) getHibernateTemplate().find(query);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @param user Parameter that updates or changes the data modified
     * @throws FrameworkException
     * Updates a record in the table KSSEGTUSER
     */
    public void updateUser(UserDto user) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando updateUser()");
        try {
            // - Actualizando el usuario
            actualizarObjeto(user);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al actualizar datos de la tabla KSSEGTUSER (" + USER_POJO + ") ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @param login Login
     * @param systemId System id
     * @return Users that have the login in common and system Id
     * @throws FrameworkException
     * method that fetches all users to certain system and login
     */
    @SuppressWarnings("unchecked")
    public Collection<UserDto> getUsersByLoginSystem(String login, String systemId) throws FrameworkException {
        
        LogFramework.getLogger().info("Ejecutando getUsersByLoginSystem()");
        
        try {
            // The distinct subquery keeps users linked to systemId in any company and excludes
            // deleted ones.
            String query = new StringBuilder()
                    .append("from ").append(UserDto.class.getName()).append(" user1 ")
                    .append("where user1.userName = ? ")
                    .append(" and user1.userStatus<>'")
                    .append(FrameworkMessages.getString("framework.user.status.deleted")).append("' ")
                    .append(" and user1.userId in ( ")
                    .append("select distinct userComSys.id.userId ")
                    .append("from ").append(UserCompanySystemDto.class.getName()).append(" userComSys ")
                    .append("where userComSys.id.systemId = ? ")
                    .append(")").toString();
            
            LogFramework.getLogger().debug("query {}", query);
            LogFramework.getLogger().debug("usuario {}", login);
            Object[] params = {login, systemId};
            return (Collection<UserDto>) getHibernateTemplate()
                    .find(query, params);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado su login y sistema ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @param userName User name to search
     * @param debeIniciarPor True if the user name must start with the given value
     * @param debeTerminarPor True if the user name must end with the given value
     * @param considerarNombreCompleto True to also search in the complete name
     * @return Users with given a username to certain options
     * @throws FrameworkException
     * method that fetches all users matching the given user name
     */
    @SuppressWarnings("unchecked")
    public Collection<UserDto> findUsersByUserName(String userName, boolean debeIniciarPor, boolean debeTerminarPor, boolean considerarNombreCompleto) throws FrameworkException{
        
        LogFramework.getLogger().info("Ejecutando findUsersByUserName()");
        
        try {
            // Wildcards are added on the sides that are not anchored. For "ana",
            // debeIniciarPor=false and debeTerminarPor=true give "%ana". Both false give "%ana%".
            // Both true give "ana", an exact like. A % or _ typed by the caller also acts as a
            // wildcard.
            String userName1= userName;
            if(!debeIniciarPor){
                userName1="%"+userName1;
            }
            if(!debeTerminarPor){
                userName1=userName1+"%";
            }
            String query="from "+UserDto.class.getName()+" user1 where user1.userName like ? " +
            "and user1.userStatus<>'"+FrameworkMessages.getString("framework.user.status.deleted")+"' ";
            Object[] params = null;
            if(considerarNombreCompleto){
                params = new Object[3];
                // The complete-name pattern always matches "contains", whatever the two flags say,
                // and uses the raw userName.
                params[1] = "%"+userName+"%";
                params[2] = FrameworkMessages.getString("framework.user.status.deleted");
                query+= " or user1.userCompleteName like ? and user1.userStatus<>? ";
            }else{
                params = new Object[1];
            }
            // params[0] is filled only after the array is sized for one or three placeholders. It
            // matches the first ?.
            params[0] = userName1;
            query+=" order by user1.userName ";
            
            LogFramework.getLogger().debug("query {}", query);
            return (Collection<UserDto>) getHibernateTemplate()
            .find(query, params);
        }
        catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado el nombre de usuario ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * @param userRolTypeId Type Id
     * @return User with given a user type
     * @throws FrameworkException
     * method that fetches all users to certain type
     */
    @SuppressWarnings("unchecked")
    public Collection<UserDto> getUsersByType(String userRolTypeId) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersByType()");
        
        try {
            String query = USER_VIEW
                    + " where "
                    + USER_ALIAS
                    + ".userTypeId = ? and "
                    + USER_ALIAS
                    + ".userStatus<>'"
                    + FrameworkMessages.getString("framework.user.status.deleted")
                    + "' "
                    + "order by " + USER_ALIAS + "." + USER_NAME + " ";
            
            Object[] params = {userRolTypeId};
            return (Collection<UserDto>) getHibernateTemplate().find(query,
                    params);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado el tipo ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Obtains all users for the corresponding role type.
     * 
     * @param userRoleTypeId Type of role of the users
     * @param inicioPagina
     * @param tamanioPagina
     * @return All Users with selected type
     * @throws FrameworkException
     */
    @SuppressWarnings("unchecked")
    public Collection<UserDto> getUsersByType(String userRoleTypeId, Integer inicioPagina,
            Integer tamanioPagina) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersByType()");
        
        Criteria qbcSelect = null;
        
        try {
            // Clearing the session detaches every object loaded earlier in it and drops their
            // unflushed changes, so the criteria below reads fresh rows.
            getSession().clear();
            qbcSelect = getSession().createCriteria(UserDto.class)
                    .add(Restrictions.eq("userTypeId", userRoleTypeId))
                    .add(Restrictions.not(Restrictions.eq("userStatus",
                    FrameworkMessages.getString("framework.user.status.deleted"))));
            
            // Paging is applied only when both values are given. Otherwise every matching user is
            // returned.
            if ((inicioPagina != null) && (tamanioPagina != null)) {
                qbcSelect.setFirstResult(inicioPagina);
                qbcSelect.setMaxResults(tamanioPagina);
            }
            
            // The ordering by user name is what makes consecutive pages stable.
            qbcSelect.addOrder(Order.asc(USER_NAME));
            return (Collection<UserDto>) qbcSelect.list();
        } catch (Exception e) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado el tipo ", e);
            throw new FrameworkException(e);
        }
    }
    
    /**
     * Obtains all users with company, system and setted atributes of <code>UserCompanySystemDto</code> dto data.
     * 
     * @param userCompanySystem
     * @return All users into the system with selected roleType
     * @throws FrameworkException
     */
    public SearchResultDTO<UserDto> getUsersInSystem(UserCompanySystemDto userCompanySystem)
    throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersInSystem()");
        
        return getUsersSystem(userCompanySystem, true);
    }
    
    /**
     * Obtains all users with company, system and setted atributes of <code>UserCompanySystemDto</code> dto data.
     * 
     * @param userCompanySystem
     * @return All Users not into the system with selected type
     * @throws FrameworkException
     */
    public SearchResultDTO<UserDto> getUsersNotInSystem(UserCompanySystemDto userCompanySystem)
    throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersNotInSystem()");
        
        return getUsersSystem(userCompanySystem, false);
    }
    
    /**
     * Obtains the users of a company and system, optionally filtered by user name,
     * with data of the <code>UserCompanySystemDto</code>.
     * </p>
     * Returns the results with format of <code>UserDto</code> dto data.
     * 
     * @param userCompanySystem Parameter that search
     * @param inSystems True search result *in* system, False search result
     *        *not* in system
     * @return All Users with data of <code>UserCompanySystemDto</code>
     * @throws FrameworkException
     */
    @SuppressWarnings("unchecked")
    private SearchResultDTO<UserDto> getUsersSystem(UserCompanySystemDto userCompanySystem, boolean inSystems)
    throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersSystem()");
        
        try {
            // Limpieza de cache
            getSession().clear();
            
            StringBuilder queryString = new StringBuilder();
            Collection<NamedParameterQuery> paramSet = new HashSet<NamedParameterQuery>();
            
            // Create the select clause and the from table criteria
            StringBuilder selectClause = new StringBuilder("select distinct user from ")
            .append(UserDto.class.getName()).append(" user left join fetch ")
            .append("user.userCompanySystems userCompanySystem");
            
            /**
             * If <code>inSystems</code> search *in* system otherwise search *not* in
             * system
             */
            StringBuilder whereClause = (inSystems) ? new StringBuilder(
                    " where userCompanySystem.id.systemId = :system and "
                    + "user.userStatus = :userStatus and "
                    + "user.userTypeId = :userTypeId and "
                    + "user.userId in( select userComSys.id.userId "
                    + "from ") : new StringBuilder(
                    " where user.userStatus = :userStatus and "
                    + "user.userTypeId = :userTypeId and "
                    + "user.userId not in( select userComSys.id.userId "
                    + "from ");
            
            // Both branches above end with "in( ... from" or "not in( ... from", and this append
            // completes and closes that subquery. "In" keeps users of the same type linked to
            // companyId and system. "Not in" keeps users of the same type with no such link.
            whereClause.append(UserDto.class.getName())
                    .append(" userWithSystem inner join userWithSystem.userCompanySystems userComSys")
                    .append(" where userWithSystem.userTypeId = user.userTypeId and userComSys.id.companyId = :companyId and userComSys.id.systemId = :system)");
            
            // Optional prefix match on user name. For example, "ab" is bound as "ab%". Only when
            // this filter is present does paramSet contain userName, which keeps the named
            // parameters and the query text in step.
            if (userCompanySystem.getUserDto() != null
                    && StringUtils.isNotEmpty(userCompanySystem.getUserDto().getUserName())) {
                whereClause.append(" and user.userName like :userName");
                NamedParameterQuery paramUserName = new NamedParameterQuery("userName",
                        userCompanySystem.getUserDto().getUserName() + "%");
                paramSet.add(paramUserName);
            }
            
            String orderBy = " order by user.userName";
            
            queryString.append(selectClause.toString()).append(whereClause.toString())
            .append(orderBy);
            
            // Asignacion de parametros de la consulta
            NamedParameterQuery paramCompany = new NamedParameterQuery("companyId",
                    userCompanySystem.getId().getCompanyId());
            NamedParameterQuery paramSystemIn = new NamedParameterQuery("system", userCompanySystem
                    .getId().getSystemId());
            // Status and type come from the default values in the message bundle, not from the
            // passed DTO. Only its ids, its user name, and its paging flags influence the search.
            NamedParameterQuery paramUserStatus = new NamedParameterQuery("userStatus",
                    FrameworkMessages.getString("framework.userStatus.default"));
            NamedParameterQuery paramUserRolType = new NamedParameterQuery("userTypeId",
                    FrameworkMessages.getString("framework.userType.default"));
            
            paramSet.add(paramSystemIn);
            paramSet.add(paramCompany);
            paramSet.add(paramUserRolType);
            paramSet.add(paramUserStatus);
            
            Query selectQuery = createQuery(queryString.toString(), true);
            populateNamedParameterQuery(selectQuery, paramSet);
            
            // Manejo de paginacion y conteo
            SearchResultDTO<UserDto> searchResultUserDto = new SearchResultDTO<UserDto>();
            // The count and paging are applied only when the DTO is paginable and asks for a
            // recount. Otherwise countResults is left unset.
            if (userCompanySystem.getIsPaginable() && userCompanySystem.getCountAgain()) {
                StringBuilder countQueryString = new StringBuilder();
                // The count query joins without "fetch", because HQL rejects a fetch join when the
                // owning entity is not in the select list. count(distinct user) mirrors "select
                // distinct user", so the total equals the number of rows the select returns. It
                // reuses whereClause but gets no order by.
                StringBuilder countClause = new StringBuilder(
                        "select count(distinct user) from ").append(UserDto.class.getName()).append(
                                " user left join " + "user.userCompanySystems userCompanySystem");
                countQueryString.append(countClause.toString()).append(whereClause.toString());
                Query countQuery = createQuery(countQueryString.toString(), true);
                populateNamedParameterQuery(countQuery, paramSet);
                // Going through toString accepts whatever numeric type the dialect returns for
                // count.
                Long count = Long.valueOf(countQuery.uniqueResult().toString());
                searchResultUserDto.setCountResults(count);
                
                super.paginarDatosQuery(selectQuery, userCompanySystem);
            }
            
            Collection<UserDto> users = findByQuery(selectQuery, UserDto.class);
            searchResultUserDto.setResults(users);
            
            return searchResultUserDto;
        } catch (Exception e) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado usuario-compania-sistema ", e);
            throw new FrameworkException(e);
        }
    }
    
    /**
     * Method that fetches to certain user with HQL queries
     * 
     * @param userDto user DTO to query
     * @return User query result
     * @throws FrameworkException
     */
    @SuppressWarnings("unchecked")
    public Collection<UserDto> getUsersHQL(UserDto userDto) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersHQL()");
        
        Set<NamedParameterQuery> parametros = null;
        StringBuilder queryString = null;
        SystemDto systemFiltro = null;
        Query query = null;
        
        try {
            parametros = new HashSet<NamedParameterQuery>();
            queryString = new StringBuilder();
            
            getSession().clear();
            queryString.append("select distinct user").append(" from ")
            .append(UserDto.class.getName()).append(" user");
            
            // A null userCompanySystems adds no join. An empty one adds the fetch join but no
            // system filter. Otherwise only the first element's system is used as the filter.
            if (userDto.getUserCompanySystems() != null) {
                queryString.append(" left join fetch user.userCompanySystems userCompanySystem");
                
                if (!userDto.getUserCompanySystems().isEmpty()) {
                    systemFiltro = userDto.getUserCompanySystems().iterator().next()
                            .getCompanySystemDto().getSystemDto();
                }
                
                if (systemFiltro != null) {
                    // The system join is inner, so once a filter system exists, users without a
                    // linked system are excluded. This applies even when systemIsAuditable is
                    // null.
                    queryString
                            .append(" left join fetch userCompanySystem.companySystemDto comSys inner join fetch comSys.systemDto system");
                }
            }
            
            // estableciendo la clausula where
            queryString.append(" where (1=1)");
            if (userDto.getUserId() != null) {
                queryString.append(" and user.userId = :pUserId");
                parametros.add(new NamedParameterQuery("pUserId", userDto.getUserId()));
            }
            
            if (systemFiltro != null && systemFiltro.getSystemIsAuditable() != null) {
                queryString.append(" and system.systemIsAuditable = :pSysIsAudit");
                parametros.add(new NamedParameterQuery("pSysIsAudit", systemFiltro
                        .getSystemIsAuditable()));
            }
            
            // Only users with the default status from the bundle are returned.
            parametros.add(new NamedParameterQuery("pUserStatus", FrameworkMessages
                    .getString("framework.userStatus.default")));
            queryString.append(" and user.userStatus = :pUserStatus");
            
            query = getSession().createQuery(queryString.toString());
            
            populateNamedParameterQuery(query, parametros);
            
            return findByQuery(query, UserDto.class);
        } catch (Exception e) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado un usuario ", e);
            throw new FrameworkException(e);
        } finally {
            parametros = null;
            queryString = null;
            query = null;
        }
    }
    
    /**
     * Method that fetches the enabled users whose user name, or else complete name,
     * contains the given value.
     * </p>
     * Returns the results with format of <code>UserDto</code> dto data.
     * 
     * @param name Parameter that search
     * @param completename Parameter that search when name is null
     * @param firstResult First result of the page
     * @param maxResults Page size, no paging when not positive
     * @return Collection<UserDTO> that match with the criteria
     * @throws FrameworkException
     */
    @SuppressWarnings("unchecked")
    public Collection<UserDto> findUsersByNameOrCompleteName(String name, String completename,
            int firstResult, int maxResults) throws FrameworkException {
        
        LogFramework.getLogger().info("Ejecutando findUsersByNameOrCompleteName()");
        
        Query query = null;
        Session session = null;
        StringBuilder consulta = new StringBuilder();
        
        try {
            consulta.append("from ").append(UserDto.class.getName()).append(" u ");
            
            // name takes precedence even when it is empty, and "" becomes "%%", which matches
            // every user. When both are null the pattern is "%null%".
            if (name != null) {
                consulta.append("where u.userName like :pName");
            } else {
                consulta.append("where u.userCompleteName like :pName");
            }
            
            // Agregando filtros
            consulta.append(" and u.userStatus = 'E'");
            consulta.append(" order by u.userName");
            
            session = super.getSession();
            query = session.createQuery(consulta.toString());
            query.setParameter("pName", "%" + (name != null ? name : completename) + "%");
            // Paging applies only for a positive maxResults. Otherwise firstResult is ignored and
            // all rows come back.
            if (maxResults > 0) {
                query.setFirstResult(firstResult);
                query.setMaxResults(maxResults);
            }
            
            return query.list();
        } catch (Exception e) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (" + USER_POJO + ") dado los nombres de usuario ", e);
            throw new FrameworkException(e);
        }
    }
    
    /**
     * Method that counts the enabled users whose user name, or else complete name,
     * contains the given value.
     * 
     * @param name Parameter that search
     * @param completename Parameter that search when name is null
     * @return Number of users that match with the criteria
     * @throws FrameworkException
     */
    public int countUsersByNameOrCompleteName(String name, String completename)
    throws FrameworkException {
        
        LogFramework.getLogger().info("Ejecutando countUsersByNameOrCompleteName()");
        
        Query query = null;
        Session session = null;
        StringBuilder consulta = new StringBuilder();
        
        try {
            consulta.append("select count(*) from ").append(UserDto.class.getName()).append(" u ");
            
            if (name != null) {
                consulta.append("where u.userName like :pName");
            } else {
                consulta.append("where u.userCompleteName like :pName");
            }
            
            // Agregando filtros
            consulta.append(" and u.userStatus = 'E'");
            
            session = super.getSession();
            query = session.createQuery(consulta.toString());
            query.setParameter("pName", "%" + (name != null ? name : completename) + "%");
            // count(*) is parsed through its text into an int. A total beyond the int range throws
            // NumberFormatException, which is wrapped.
            return Integer.valueOf(query.uniqueResult().toString());
        } catch (Exception e) {
            LogFramework.getLogger().error("Error al obtener el total de coincidencias de la busqueda de usuarios ", e);
            throw new FrameworkException(e);
        }
    }
    
    /**
     * Method to update the corresponding field of the collection of users.
     * 
     * @param userDTOCol User object collection
     * @param nombreCampo Name of the field to be updated
     * @param valorCampo Value of the field to be updated
     * @throws FrameworkException
     */
    public void updateUserFieldCollection(Collection<UserDto> userDTOCol, String nombreCampo,
            String valorCampo) throws FrameworkException {
        
        LogFramework.getLogger().info("Ejecutando updateUserFieldCollection()");
        
        Query query = null;
        Session session = null;
        StringBuilder consulta = new StringBuilder();
        
        try {
            session = super.getSession();
            // nombreCampo is concatenated straight into the HQL, so it is first checked against
            // UserDto's mapped property names. Unknown or null names are rejected with
            // IllegalArgumentException, which the catch below wraps into FrameworkException.
            // ClassMetadata.getPropertyNames excludes the identifier, so userId can never be the
            // updated field.
            if (!isUserProperty(session, nombreCampo)) {
                throw new IllegalArgumentException("Campo no valido para " + USER_POJO + ": " + nombreCampo);
            }
            consulta.append("update ").append(UserDto.class.getName()).append(" usuario");
            consulta.append(" set usuario.").append(nombreCampo).append("=:valorCampo");
            // The in-list compares whole entities by identifier. This is a bulk HQL update: it
            // goes straight to the database and bypasses the session, so UserDto instances already
            // loaded here keep their old field value.
            consulta.append(" where usuario in (").append(":userDTOCol").append(")");
            query = session.createQuery(consulta.toString());
            // The value is always bound as a String, so the chosen field must accept a string
            // value.
            query.setParameter("valorCampo", valorCampo);
            query.setParameterList("userDTOCol", userDTOCol);
            query.executeUpdate();
        } catch (Exception e) {
            LogFramework.getLogger().error("Error al actualizar el campo userEmail de la tabla KSSEGTUSER (" + USER_POJO + ") ", e);
            throw new FrameworkException(e);
        }
    }
    
    private static boolean isUserProperty(Session session, String propertyName) {
        ClassMetadata metadata = session.getSessionFactory().getClassMetadata(UserDto.class);
        // Returns false when UserDto is not mapped in this session factory or the name is null.
        return metadata != null && propertyName != null
                && Arrays.asList(metadata.getPropertyNames()).contains(propertyName);
    }
    
    /**
     * Method to update the nombre completo (complete name) of a given user.
     * 
     * @param userId User's identification number
     * @param completeName User's complete name to store in db
     * @throws FrameworkException
     */
    public void updateCompleteName(String userId, String completeName) throws FrameworkException {
        
        LogFramework.getLogger().info("Ejecutando updateCompleteName()");
        
        Query query = null;
        Session session = null;
        StringBuilder consulta = new StringBuilder();
        
        try {
            // Bulk update. An unknown userId changes no rows and raises no error, and loaded
            // instances in the session are not refreshed.
            consulta.append("update ").append(UserDto.class.getName()).append(" u");
            consulta.append(" set u.userCompleteName = :pCompleteName");
            consulta.append(" where u.userId = :pUserId");
            
            session = super.getSession();
            query = session.createQuery(consulta.toString());
            query.setParameter("pCompleteName", completeName);
            query.setParameter("pUserId", userId);
            query.executeUpdate();
        } catch (Exception e) {
            LogFramework.getLogger().error("Error al actualizar el nombre completo de la tabla KSSEGTUSER (" + USER_POJO + ") ", e);
            throw new FrameworkException(e);
        } finally {
            query = null;
            consulta = null;
        }
    }
    
    /**
     * Find all the users in User Extended table paged
     * 
     * @param userExtendDto
     * @param firstResult
     * @param maxResults
     * @return Collection of data dto
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public Collection<UserExtendDto> findUsersExtendedPaged(UserExtendDto userExtendDto, Integer firstResult, Integer maxResults) throws Exception {
        Criteria criteria = null;
        
        // Only the runtime class of the argument is used, not its field values. firstResult and
        // maxResults are unboxed, so null throws. Exceptions here are neither logged nor wrapped.
        criteria = getSession().createCriteria(userExtendDto.getClass());
        
        criteria.addOrder(Order.asc("id.actDirUserId"));
        
        criteria.setFirstResult(firstResult);
        criteria.setMaxResults(maxResults);
        
        return criteria.list();
    }
    
    /**
     * Create UserExtendDto dto data.
     * 
     * @param userExtendDto
     */
    public void createUserExtendDto(UserExtendDto userExtendDto) {
        LogFramework.getLogger().info("Ejecutando createUserExtendDto");
        
        Session session = null;
        
        session = super.getSession();
        
        try {
            // The register date is always overwritten with the current time. Status falls back to
            // the enabled value only when it is empty.
            userExtendDto.setRegisterDate(new Timestamp(System.currentTimeMillis()));
            if (StringUtils.isEmpty(userExtendDto.getStatusUserActiveDirectory())) {
                userExtendDto
                        .setStatusUserActiveDirectory(FrameworkMessages
                                .getString("framework.status.enabled"));
            }
            
            session.save(userExtendDto);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al crear datos de la tabla KSSEGTEXTDATUSE.  ", ex);
            throw new FrameworkException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Update Users Extended data, status-active-directory field.
     * 
     * @param userExtendDtoId
     * @param status
     * @param userId
     * @throws FrameworkException
     */
    public void updateUsersExtended(UserExtendDtoId userExtendDtoId, Boolean status, String userId)
    throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando updateCompleteName()");
        
        Query query = null;
        Session session = null;
        StringBuilder sqlUpdate = new StringBuilder();
        
        try {
            // true is stored as "1" and false as "0". A null status fails on unboxing and comes
            // back as FrameworkException.
            String estado = "0";
            if (status)
                estado = "1";
            
            sqlUpdate.append("update ").append(UserExtendDto.class.getName()).append(" ue");
            sqlUpdate
                    .append(" set ue.statusUserActiveDirectory = :pStatusUserActiveDirectory ,")
                    .append("ue.lastModifierUserId = :pLastModifierUserId, ")
                    .append("ue.lastModificationDate = :pLastModificationDate ");
            // Exactly one row is targeted, through both parts of the composite id.
            sqlUpdate.append(" where ue.id.userId = :pUserId ");
            sqlUpdate.append(" and ue.id.actDirUserId = :pActDirUserId ");
            
            session = super.getSession();
            
            query = session.createQuery(sqlUpdate.toString());
            query.setParameter("pStatusUserActiveDirectory", estado);
            query.setParameter("pLastModificationDate", new Timestamp(System.currentTimeMillis()));
            query.setParameter("pLastModifierUserId", userId);
            query.setParameter("pUserId", userExtendDtoId.getUserId());
            query.setParameter("pActDirUserId", userExtendDtoId.getActDirUserId());
            query.executeUpdate();
        } catch (Exception e) {
            LogFramework.getLogger().error("Error al actualizar el objeto KSSEGTEXTDATUSE", e);
            throw new FrameworkException(e.getMessage(), e);
        } finally {
            query = null;
            sqlUpdate = null;
        }
    }
    
    
    /**
     * Find all the users in User Additional User Data table paged
     * 
     * @param additionalUserDataDto
     * @param firstResult
     * @param maxResults
     * @return Collection of data dto
     */
    @SuppressWarnings("unchecked")
    public Collection<AdditionalUserDataDto> findAdditionalUsersDataPaged(AdditionalUserDataDto additionalUserDataDto, Integer firstResult, Integer maxResults) {
        Criteria criteria = null;
        
        criteria = getSession().createCriteria(additionalUserDataDto.getClass());
        
        // Each filter is applied only when non-empty, and it compares exactly but ignoring case.
        if (StringUtils.isNotEmpty(additionalUserDataDto.getUserCod())) {
            criteria.add(Restrictions.eq("userCod", additionalUserDataDto.getUserCod()).ignoreCase());
        }
      
        if (StringUtils.isNotEmpty(additionalUserDataDto.getActDirUserId())) {
            criteria.add(Restrictions.eq("actDirUserId", additionalUserDataDto.getActDirUserId()).ignoreCase());
        }
        // createAlias is an inner join by default, so rows without a userParentDto are excluded.
        criteria.createAlias("userParentDto", "userParentDto");
        criteria.addOrder(Order.asc("actDirUserId"));
        
        // Both values are unboxed, so null throws. Ordering by actDirUserId keeps pages stable.
        criteria.setFirstResult(firstResult);
        criteria.setMaxResults(maxResults);
        
        return criteria.list();
    }
    
    /**
     * Create additional dato of usuario Dto dto data.
     * 
     * @param additionalUserDataDto
     */
    public void createAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto) {
        LogFramework.getLogger().info("Ejecutando createUserExtendDto");
        
        Session session = null;
        
        session = super.getSession();
        
        try {
            
            String nombreEsquema = FrameworkMessages.getString("ec.com.smx.framework.database.schema.name");
            String nombreSecuencia = FrameworkMessages.getString("framework.additional.user.data.sequence");
            // The sequence value is taken before userId is validated, so a request rejected for a
            // missing userId still consumes a sequence number. getId() must be non-null.
            String secuencial = sequenceGenerator.getSequenceValue(nombreEsquema, nombreSecuencia, String.class);
            
            additionalUserDataDto.setRegisterDate(new Timestamp(System.currentTimeMillis()));
            additionalUserDataDto.getId().setSecExtDatUse(secuencial);
            if (StringUtils.isEmpty(additionalUserDataDto.getStatusUserActiveDirectory())) {
                additionalUserDataDto
                .setStatusUserActiveDirectory(FrameworkMessages
                        .getString("framework.status.enabled"));
            }
            // This FrameworkException is thrown inside the try, so the catch below logs it and
            // wraps it again with the same message.
            if(StringUtils.isEmpty(additionalUserDataDto.getUserId())){
                throw new FrameworkException(FrameworkMessages.getString("framework.error.user.id.requerido"));
            }
            // The registering user is always set to the record's own userId.
            additionalUserDataDto.setRegisterUserId(additionalUserDataDto.getUserId());
            session.save(additionalUserDataDto);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al crear datos de la tabla KSSEGTEXTDATUSE.  ", ex);
            throw new FrameworkException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Update Additional user data, status-active-directory, user code and active directory user fields.
     * 
     * @param additionalUserDataDto
     * @throws FrameworkException
     */
    public void updateAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto)
    throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando updateAdditionalUserDataDto()");
        
        Query query = null;
        Session session = null;
        StringBuilder sqlUpdate = new StringBuilder();
        
        // Validation runs outside the try, so its exception reaches the caller without being
        // logged or rewrapped.
        validateRequiredFieldsAdditionalUserDataDto(additionalUserDataDto);
        
        try {
            sqlUpdate.append("update ").append(AdditionalUserDataDto.class.getName()).append(" ue");
            sqlUpdate
                    .append(" set ue.statusUserActiveDirectory = :pStatusUserActiveDirectory , ")
                               .append("ue.userCod = :pUserCod ,  ").append("ue.actDirUserId =:pActDirUserId , " )
                                .append(" ue.lastModifierUserId = :pLastModifierUserId ,  ")
                                 .append("ue.lastModificationDate = :pLastModificationDate ");
            // The row is found by secExtDatUse alone. Every listed column is overwritten, so null
            // values in the DTO are written as null. The DTO's userId becomes the last modifier.
            sqlUpdate.append(" where ue.id.secExtDatUse = :pSecExtDatUse ");
            
            session = super.getSession();
            
            query = session.createQuery(sqlUpdate.toString());
            query.setParameter("pUserCod", additionalUserDataDto.getUserCod());
            query.setParameter("pActDirUserId", additionalUserDataDto.getActDirUserId());
            query.setParameter("pStatusUserActiveDirectory", additionalUserDataDto.getStatusUserActiveDirectory());
            query.setParameter("pLastModificationDate", new Timestamp(System.currentTimeMillis()));
            query.setParameter("pLastModifierUserId", additionalUserDataDto.getUserId());
            query.setParameter("pSecExtDatUse", additionalUserDataDto.getId().getSecExtDatUse());
            query.executeUpdate();
        } catch (Exception e) {
            LogFramework.getLogger().error("Error al actualizar el objeto KSSEGTADIUSEDAT", e);
            throw new FrameworkException(e.getMessage(), e);
        } finally {
            query = null;
            sqlUpdate = null;
        }
    }
    
    public void validateRequiredFieldsAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto){
        // getId() must be non-null. An empty or null secExtDatUse is refused before any update is
        // attempted.
        if(StringUtils.isEmpty(additionalUserDataDto.getId().getSecExtDatUse())){
            throw new FrameworkException(FrameworkMessages.getString("framework.error.update.user.additional"));
        }
    }
    /**
     * @param hibernate the hibernate to set
     */
    public void setHibernate(IHibernateH<SearchDTO> hibernate) {
        this.hibernate = hibernate;
    }
    
    /**
     * @param sequenceGenerator the sequenceGenerator to set
     */
    public void setSequenceGenerator(ISequenceDataBaseGestor sequenceGenerator) {
        this.sequenceGenerator = sequenceGenerator;
    }
    
    public Collection<UserDto> findUserByRestrictions(Criterion criterios) {

        Session session = null;
        try {
            session = super.getSession();
            Criteria select = session.createCriteria(UserDto.class);

            // The caller's criterion is combined with AND. Deleted users are always excluded
            // through FrameworkConstants rather than the message bundle.
            select.add(criterios);
            select.add(Restrictions.not(Restrictions.eq("userStatus", FrameworkConstants.ESTADO_USUARIO_BORRADO)));
            return select.list();
        } catch (Exception e) {
            throw new FrameworkException(e.getMessage(), e);
        }

    }
    
}
