/*
 * Provides Hibernate data access for the link entity that ties a user, a company and a system. It
 * creates and deletes links, looks up the users, companies or systems reached through them, loads
 * one link with its authorization items, and disables links in bulk. Each lookup joins the alias,
 * property and class-name constants into HQL with an IN subquery over UserCompanySystemDto,
 * reaches key fields through this.ID, and runs via getHibernateTemplate().find with positional
 * parameters. The two disable methods instead use the injected hibernateH with named parameters.
 * Every failure is rethrown as FrameworkException.
 */
package ec.com.smx.frameworkv2.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.kruger.utilitario.dao.commons.hibernate.IHibernateH;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.vo.UserVO;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Para Objetos de DTO que pertenezcan a la clase UserCompanySystemDto
 * 
 */
public class UserCompanySystemH extends HibernateH<UserCompanySystemDto> {

	/**
	 * These aliases are embedded by name in the HQL built below. The hand-written filter that
	 * spells out "usercompanysystem" must change together with this constant.
	 */
	private static final String USER_ALIAS = "userx";
	/**
	 * The login lookups put the user-company-system alias and the user alias in one from clause,
	 * inside an outer query on the company or system alias, so these values must stay distinct
	 * from each other.
	 */
	private static final String COMPANY_ALIAS = "companyx";
	private static final String SYSTEM_ALIAS = "systemx";
	private static final String USER_COMPANY_SYSTEM_ALIAS = "usercompanysystem";

	// Properties
	private static final String USER_ID = "userId";
	/**
	 * Property names are appended after an alias, or after the link alias plus this.ID for key
	 * fields, as in usercompanysystem.<ID>.systemId; they must match the mapped DTO properties, or
	 * find fails and the error surfaces as FrameworkException.
	 */
	private static final String SYSTEM_ID = "systemId";
	private static final String COMPANY_ID = "companyId";
	private static final String USER_NAME = "userName";
	private static final String SYSTEM_NAME = "systemName";
	private static final String COMPANY_NAME = "companyName";

	// POJOs
	private static final String USER_POJO = "UserDto";
	/**
	 * Simple class names, joined with DTO_PACKAGE or DTO_PACKAGE1 to form the fully qualified
	 * entity names in the from clauses.
	 */
	private static final String SYSTEM_POJO = "SystemDto";
	private static final String COMPANY_POJO = "CompanyDto";
	private static final String USER_COMPANY_SYSTEM_POJO = "UserCompanySystemDto";

	// Tables Packages
	private static final String DTO_PACKAGE = "ec.com.smx.frameworkv2.multicompany.dto";
	/**
	 * UserDto lives in this security package while the other three entities use DTO_PACKAGE, so
	 * USER_VIEW and every theta join to UserDto take this one.
	 */
	private static final String DTO_PACKAGE1 = "ec.com.smx.frameworkv2.security.dto";

	// Queries
	private static final String USER_VIEW = "from " + DTO_PACKAGE1 + "."
			+ USER_POJO + " " + USER_ALIAS + " ";
	/**
	 * Each view has the form "from <qualified class> <alias> " with a trailing space, so callers
	 * can append " where ..." directly; the doubled spaces this produces are harmless in HQL.
	 */
	private static final String COMPANY_VIEW = "from " + DTO_PACKAGE + "."
			+ COMPANY_POJO + " " + COMPANY_ALIAS + " ";
	private static final String SYSTEM_VIEW = "from " + DTO_PACKAGE + "."
			+ SYSTEM_POJO + " " + SYSTEM_ALIAS + " ";
	/**
	 * Used inside every IN subquery, right after "select usercompanysystem.<ID>.<key>", to scan
	 * the link rows.
	 */
	private static final String USER_COMPANY_SYSTEM_VIEW = "from " + DTO_PACKAGE
			+ "." + USER_COMPANY_SYSTEM_POJO + " "
			+ USER_COMPANY_SYSTEM_ALIAS + " ";
	
	/**
	 * Used only by the two disable methods for bulk updates; every other method goes through
	 * getHibernateTemplate(). It stays null until setHibernateH runs, and a disable call before
	 * that fails with a NullPointerException wrapped in FrameworkException.
	 */
	private IHibernateH<UserCompanySystemDto> hibernateH;
	
	public void setHibernateH(IHibernateH<UserCompanySystemDto> hibernateH) {
		this.hibernateH = hibernateH;
	}

	/**
	 * M&eacute;todo que crea objetos del DTO UserCompanySystemDto
	 * 
	 * @param ucs
	 * @throws FrameworkException
	 */
	public void createUserCompanySystem(UserCompanySystemDto ucs)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createUserCompanySystem()");
		try {

			// crearObjeto comes from the base class; any exception it throws is logged with the
			// table name and rethrown as FrameworkException, so callers handle one checked type.
			crearObjeto(ucs);

		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al crear datos de la tabla KSEMPTUSECOMSYS (UserCompanySystemDto) ",
							ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * M&eacute;todo que borra objetos del DTO UserCompanySystemDto
	 * 
	 * @param ucs
	 * @throws FrameworkException
	 */
	public void deleteUserCompanySystem(UserCompanySystemDto ucs)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando deleteUserCompanySystem()");
		try {
			// HibernateTemplate.delete removes the row for the given mapped instance, so ucs must
			// carry its full composite key.
			getHibernateTemplate().delete(ucs);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al eliminar datos de la tabla KSEMPTUSECOMSYS (UserCompanySystemDto) ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * M&eacute;todo para obtener todos los usuarios reltivos a un sistema y una
	 * compa&ntilde;&iacute;a en particular
	 * 
	 * @param companyid
	 * @param systemid
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<UserDto> getUsersByCompanySystem(Integer companyid,
			String systemid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersByCompanySystem()");
		try {
			// With the constants this reads "from ...security.dto.UserDto userx where userx.userId
			// in ( select usercompanysystem.<ID>.userId from ...UserCompanySystemDto
			// usercompanysystem where usercompanysystem.<ID>.companyId = ? and
			// usercompanysystem.<ID>.systemId = ? ) order by userx.userName". Because of the IN, a
			// user appears once even when several link rows match.
			String query = USER_VIEW + " where "
					+ USER_ALIAS + "." + USER_ID + " in ( select "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ USER_ID + " " + USER_COMPANY_SYSTEM_VIEW
					+ " where " + USER_COMPANY_SYSTEM_ALIAS + "." + this.ID
					+ "." + COMPANY_ID + " = ? and "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ SYSTEM_ID + " = ? " + " ) order by " + USER_ALIAS + "."
					+ USER_NAME;

			// The first ? is the company and the second the system, so companyid must stay before
			// systemid in the array.
			Object[] params = { companyid, systemid };

			// find binds params in array order and returns the matching UserDto rows as a list,
			// empty when nothing matches.
			return getHibernateTemplate().find(query, params);

		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSSEGTUSER (UserDto) dado la compania y sistema ",
							ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * M&eacute;todo para obtener todas las compa&ntilde;&iacute;as donde est&aacute;
	 * un usuario
	 * 
	 * @param userid
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<CompanyDto> getCompaniesByUser(String userid)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getCompaniesByUser()");
		try {
			// Companies are chosen by user alone, so a company linked to the user under several
			// systems still appears once; results are sorted by companyName.
			String query = COMPANY_VIEW + " where "
					+ COMPANY_ALIAS + "." + COMPANY_ID + " in  ( select "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ COMPANY_ID + " " + USER_COMPANY_SYSTEM_VIEW
					+ " where " + USER_COMPANY_SYSTEM_ALIAS + "." + this.ID
					+ "." + USER_ID + " = ?  ) order by " + COMPANY_ALIAS
					+ "." + COMPANY_NAME + "  ";

			Object[] params = { userid };

			return getHibernateTemplate().find(query, params);

		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSEMPTCOMPANY (CompanyDto) dado el usuario ",
							ex);
			throw new FrameworkException(ex);

		}
	}

	/**
	 * M&eacute;todo para obtener todos los sistemas registrados por un usuario
	 * en una compa&ntilde;&iacute;a.
	 * 
	 * @param userid
	 * @param companyid
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<SystemDto> getSystemsByUserCompany(String userid, Integer companyid)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemsByUserCompany()");
		try {
			// User and company must match on the same link row, giving the systems that user
			// reaches inside that one company, ordered by systemName.
			String query = SYSTEM_VIEW + " where "
					+ SYSTEM_ALIAS + "." + SYSTEM_ID + " in ( select "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ SYSTEM_ID + " " + USER_COMPANY_SYSTEM_VIEW
					+ " where " + USER_COMPANY_SYSTEM_ALIAS + "." + this.ID
					+ "." + USER_ID + " = ? and  " + USER_COMPANY_SYSTEM_ALIAS
					+ "." + this.ID + "." + COMPANY_ID + " = ? ) order by "
					+ SYSTEM_ALIAS + "." + SYSTEM_NAME + " ";

			// userid fills the first ? and companyid the second, matching their order in the
			// subquery.
			Object[] params = { userid, companyid };

			return getHibernateTemplate().find(query, params);

		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSEMPTSYSTEM (SystemDto) dado el usuario y compania ",
							ex);
			throw new FrameworkException(ex);

		}
	}

	/**
	 * M&eacute;todo para obtener todos los sistemas registrados por un usuario
	 * 
	 * @param userid
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<SystemDto> getSystemsByUser(String userid,
			boolean includeSystemsWithoutUrl) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemsByUser()");
		try {
			// The subquery closes at the end of this text, so the URL and style conditions
			// appended below filter the outer systemx rows, not the link rows.
			String query = SYSTEM_VIEW + " where "
					+ SYSTEM_ALIAS + "." + SYSTEM_ID + " in ( select "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ SYSTEM_ID + " " + USER_COMPANY_SYSTEM_VIEW
					+ " where " + USER_COMPANY_SYSTEM_ALIAS + "." + this.ID
					+ "." + USER_ID + " = ? ) ";

			// With includeSystemsWithoutUrl false a system needs a systemTarget that is neither
			// null nor empty; with true no URL condition is added.
			if (!includeSystemsWithoutUrl) {
				String newUrlTarget = query.concat(" and " + SYSTEM_ALIAS
						+ "." + "systemTarget is not null");
				query = newUrlTarget.concat(" and " + SYSTEM_ALIAS + "."
						+ "systemTarget <> ''" + " ");
			}

			// Unlike the URL filter, the style filter always applies in this overload. Example:
			// includeSystemsWithoutUrl true yields "... = ? ) and systemx.systemStyleName is not
			// null and systemx.systemStyleName <> '' order by systemx.systemName".
			String newStyleName = query.concat(" and " + SYSTEM_ALIAS + "."
					+ "systemStyleName is not null");
			query = newStyleName.concat(" and " + SYSTEM_ALIAS + "."
					+ "systemStyleName <> ''" + " ");

			// The order by must come after every appended condition, so it is added last.
			query += " order by " + SYSTEM_ALIAS + "." + SYSTEM_NAME + " ";

			// The single-value find overload binds userid to the only ? in the text.
			return getHibernateTemplate().find(query, userid);

		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSEMPTSYSTEM (SystemDto) dado un usuario determinado ",
							ex);
			throw new FrameworkException(ex);

		}
	}

	/**
	 * M&eacute;todo para obtener todos los sistemas registrados por un usuario
	 * determinado cuyo estado sea activo y puedan o no tener URL, style name y
	 * ser administrable
	 * 
	 * @param userid
	 *            Identificador de usuario
	 * @param includeSystemsWithoutUrl
	 *            Incluir sistemas sin URL
	 * @param includeSystemsWithoutStyle
	 *            Incluir sistemas sin Style
	 * @param administrable
	 *            Indica si un sistema es administrable o no
	 * @return Colecci&oacute;n de sistemas
	 * @throws FrameworkException
	 */
	public Collection<SystemDto> getSystemsByUser(
			String userid,
			boolean includeSystemsWithoutUrl,
			boolean includeSystemsWithoutStyle,
			boolean administrable
	) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemsByUser()");
		try {
			// The subquery also requires the link status to equal the enabled value read from
			// FrameworkMessages, written into the HQL as a quoted literal with the link alias
			// spelled out by hand, so userid remains the only positional parameter.
			String query = SYSTEM_VIEW
					+ " where "
					+ SYSTEM_ALIAS 
					+ "."
					+ SYSTEM_ID
					+ " in ( select "
					+ USER_COMPANY_SYSTEM_ALIAS
					+ "."
					+ this.ID
					+ "."
					+ SYSTEM_ID
					+ " "
					+ USER_COMPANY_SYSTEM_VIEW
					+ " where "
					+ USER_COMPANY_SYSTEM_ALIAS
					+ "."
					+ this.ID
					+ "."
					+ USER_ID
					+ " = ? "
					+ " and usercompanysystem.userCompanySystemStatus='"
					+ FrameworkMessages.getString("framework.status.enabled")
					+ "') ";

			// Each optional piece starts with " and" and follows the subquery's closing paren, so
			// pieces join in any combination; a flag that adds nothing leaves the text unchanged.
			if (!includeSystemsWithoutUrl) {
				String newUrlTarget = query.concat(" and " + SYSTEM_ALIAS + "."
						+ "systemTarget is not null");
				query = newUrlTarget.concat(" and " + SYSTEM_ALIAS + "."
						+ "systemTarget <> ''");
			}

			// With includeSystemsWithoutStyle false, systems with a null or empty systemStyleName
			// are dropped; with true the style is not checked, unlike the two-argument overload.
			if (!includeSystemsWithoutStyle) {
				String newStyleName = query.concat(" and " + SYSTEM_ALIAS + "."
						+ "systemStyleName is not null");
				query = newStyleName.concat(" and " + SYSTEM_ALIAS + "."
						+ "systemStyleName <> ''");
			}
			
			// This flag works the other way from the two above: true adds the condition. Example:
			// flags (true, true, true) leave only the status subquery plus
			// "systemx.systemManageable is not null and systemx.systemManageable = '1'".
			if(administrable){
				String newStyleName = query.concat(" and " + SYSTEM_ALIAS + "."
						+ "systemManageable is not null");
				query = newStyleName.concat(" and " + SYSTEM_ALIAS + "."
						+ "systemManageable = '1'");
			}

			query += " order by " + SYSTEM_ALIAS + "." + SYSTEM_NAME + " ";
			// Only userid is bound; the status value is already part of the text.
			return getHibernateTemplate().find(query, userid);

		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSEMPTSYSTEM (SystemDto) dado un usuario determinado ",
							ex);
			throw new FrameworkException(ex);

		}
	}
	
	/**
	 * M&eacute;todo para obtener todas las compa&ntilde;&iacute;as que tienen asociadas
	 * un usuario y un sistema en particular
	 * 
	 * @param userid
	 * @param systemid
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<CompanyDto> getCompaniesByUserSystem(String userid,
			String systemid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getCompaniesByUserSystem()");
		try {
			// Same shape as getSystemsByUserCompany with roles swapped: user and system are fixed
			// on one link row and the companies are returned by name.
			String query = COMPANY_VIEW + " where "
					+ COMPANY_ALIAS + "." + COMPANY_ID + " in ( select "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ COMPANY_ID + " " + USER_COMPANY_SYSTEM_VIEW
					+ " where " + USER_COMPANY_SYSTEM_ALIAS + "." + this.ID
					+ "." + USER_ID + " = ? and  " + USER_COMPANY_SYSTEM_ALIAS
					+ "." + this.ID + "." + SYSTEM_ID + " = ? ) order by "
					+ COMPANY_ALIAS + "." + COMPANY_NAME + " ";

			// userid fills the first ? and systemid the second.
			Object[] params = { userid, systemid };
			return getHibernateTemplate().find(query, params);

		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSEMPTCOMPANY (CompanyDto) dado el usuario y sistema ",
							ex);
			throw new FrameworkException(ex);

		}
	}

	/**
	 * M&eacute;todo para obtener todos los usuarios registrados en un sistema
	 * determinado
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<UserDto> getUsersBySystem(String systemid)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersBySystem()");
		try {
			// Collects users linked to this system under any company; the IN keeps each user once,
			// ordered by userName.
			String query = USER_VIEW + " where "
					+ USER_ALIAS + "." + USER_ID + " in ( select "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ USER_ID + " " + USER_COMPANY_SYSTEM_VIEW
					+ " where " + USER_COMPANY_SYSTEM_ALIAS + "." + this.ID
					+ "." + SYSTEM_ID + " = ? ) order by " + USER_ALIAS + "."
					+ USER_NAME;

			Object[] params = { systemid };

			return getHibernateTemplate().find(query, params);

		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSSEGTUSER (UserDto) dado el sistema ",
							ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * M&eacute;todo para obtener todos los usuarios registrados en una
	 * compa&ntilde;&iacute;a determinada
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<UserDto> getUsersByCompany(Integer companyid)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersByCompany()");
		try {
			// Collects users linked to this company under any system, each once, ordered by
			// userName.
			String query = USER_VIEW + " where "
					+ USER_ALIAS + "." + USER_ID + " in ( select "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ USER_ID + " " + USER_COMPANY_SYSTEM_VIEW
					+ " where " + USER_COMPANY_SYSTEM_ALIAS + "." + this.ID
					+ "." + COMPANY_ID + " = ? ) order by " + USER_ALIAS
					+ "." + USER_NAME;

			Object[] params = { companyid };

			return getHibernateTemplate().find(query, params);

		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSSEGTUSER (UserDto) dado la compania ",
							ex);
			throw new FrameworkException(ex);

		}
	}

	/**
	 * Resolves companies from a login name instead of an id: the subquery theta-joins link rows to
	 * UserDto on userId and matches userx.userName against the login, returning each company once,
	 * ordered by companyName. An unknown login yields an empty list.
	 */
	public Collection<CompanyDto> getCompaniesByUserLogin(String login)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getCompaniesByUserLogin()");
		try {
			// The subquery reads "select usercompanysystem.<ID>.companyId from
			// ...UserCompanySystemDto usercompanysystem ,...UserDto userx WHERE userx.userId =
			// usercompanysystem.<ID>.userId AND userx.userName = ?".
			String query = COMPANY_VIEW + " where "
			+ COMPANY_ALIAS + "." + COMPANY_ID + " in  ( select "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ COMPANY_ID + " " + USER_COMPANY_SYSTEM_VIEW + ","
					+ DTO_PACKAGE1 + "." + USER_POJO + " " + USER_ALIAS + " WHERE "
					+ USER_ALIAS + "." + USER_ID + " = "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "." + USER_ID
					+ " AND " + USER_ALIAS + "." + USER_NAME + " = ? "
					+ " ) order by " + COMPANY_ALIAS + "." + COMPANY_NAME
					+ "  ";
			Object[] params = { login };
			return getHibernateTemplate().find(query, params);

		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSEMPTCOMPANY (CompanyDto) dado el login ",
							ex);
			throw new FrameworkException(ex);

		}
	}

	/**
	 * Works like getCompaniesByUserLogin, but the same link row must also carry systemid; login
	 * fills the first ? and systemid the second.
	 */
	public Collection<CompanyDto> getCompaniesByUserLoginSystem(String login,
			String systemid) throws FrameworkException {
		LogFramework.getLogger().info(
				"Ejecutando getCompaniesByUserLoginSystem()");
		try {
			String query = COMPANY_VIEW + " where "
					+ COMPANY_ALIAS + "." + COMPANY_ID + " in ( select "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ COMPANY_ID + " " + USER_COMPANY_SYSTEM_VIEW + ","
					+ DTO_PACKAGE1 + "." + USER_POJO + " " + USER_ALIAS + " WHERE "
					+ USER_ALIAS + "." + USER_ID + " = "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "." + USER_ID
					+ " AND " + USER_ALIAS + "." + USER_NAME + " = ? and  "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ SYSTEM_ID + " = ? ) order by " + COMPANY_ALIAS + "."
					+ COMPANY_NAME + " ";

			Object[] params = { login, systemid };
			return getHibernateTemplate().find(query, params);

		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSEMPTCOMPANY (CompanyDto) dado el login y sistema ",
							ex);
			throw new FrameworkException(ex);

		}
	}

	/**
	 * Systems reached by a login, through the same theta join to UserDto on userId with userName
	 * equal to the login, ordered by systemName. No URL, style or status condition applies here,
	 * unlike getSystemsByUser.
	 */
	public Collection<SystemDto> getSystemsByUserLogin(String login)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemsByUserLogin()");
		try {
			String query = SYSTEM_VIEW + " where "
					+ SYSTEM_ALIAS + "." + SYSTEM_ID + " in ( select "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ SYSTEM_ID + " " + USER_COMPANY_SYSTEM_VIEW + ","
					+ DTO_PACKAGE1 + "." + USER_POJO + " " + USER_ALIAS + " where "
					+ USER_ALIAS + "." + USER_ID + " = "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "." + USER_ID
					+ " and " + USER_ALIAS + "." + USER_NAME + " = ? "
					+ " ) order by " + SYSTEM_ALIAS + "." + SYSTEM_NAME + " ";
			Object[] params = { login };
			return getHibernateTemplate().find(query, params);
		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSEMPTSYSTEM (SystemDto) dado el login ",
							ex);
			throw new FrameworkException(ex);

		}
	}

	/**
	 * Same join as getSystemsByUserLogin plus companyId on the same link row; login fills the
	 * first ? and companyid the second.
	 */
	public Collection<SystemDto> getSystemsByUserLoginCompany(String login,
			Integer companyid) throws FrameworkException {
		LogFramework.getLogger().info(
				"Ejecutando getSystemsByUserLoginCompany()");
		try {
			String query = SYSTEM_VIEW + " where "
					+ SYSTEM_ALIAS + "." + SYSTEM_ID + " in ( select "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ SYSTEM_ID + " " + USER_COMPANY_SYSTEM_VIEW + ","
					+ DTO_PACKAGE1 + "." + USER_POJO + " " + USER_ALIAS + " where "
					+ USER_ALIAS + "." + USER_ID + " = "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "." + USER_ID
					+ " and " + USER_ALIAS + "." + USER_NAME + " = ? and  "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ COMPANY_ID + " = ? " + " ) order by " + SYSTEM_ALIAS
					+ "." + SYSTEM_NAME + " ";
			Object[] params = { login, companyid };
			return getHibernateTemplate().find(query, params);
		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSEMPTSYSTEM (SystemDto) dado el login y compania ",
							ex);
			throw new FrameworkException(ex);

		}
	}

	/**
	 * M&eacute;todo que consulta la entidad UserCompanySystemDto con sus items
	 * de autorizaci&oacute;n respectivos
	 * 
	 * @param userCompanySystemDto
	 * @return
	 * @throws FrameworkException
	 */
	public UserCompanySystemDto findUserCompanySystemAuthorizationAccessItems(
			UserCompanySystemDto userCompanySystemDto)
			throws FrameworkException {
		LogFramework.getLogger().info(
				"Ejecutando findUserCompanySystemAuthorizationAccessItems()");
		StringBuffer query = null;
		Session session = null;
		try {
			session = getSession();

			// Clearing detaches every entity the session holds and drops their pending changes
			// without flushing them, so the query below builds the link and its map from the
			// database instead of returning an instance already held in this session.
			session.clear();
			query = new StringBuffer();

			// The distinct is needed because fetching a collection repeats the root row once per
			// item; a link with three items would otherwise come back three times and uniqueResult
			// would throw.
			query.append("select distinct ").append(USER_COMPANY_SYSTEM_ALIAS);

			query.append(" from ").append(
					UserCompanySystemDto.class.getName()).append(
					" ").append(USER_COMPANY_SYSTEM_ALIAS);

			// The left join fetch loads authorizationAccessItemsMap in the same query and still
			// returns a link that has no items.
			query.append(" left join fetch ").append(
					USER_COMPANY_SYSTEM_ALIAS).append(
					".authorizationAccessItemsMap");

			query.append(" where");

			// The three conditions fix the whole composite key, so at most one distinct link can
			// match.
			query.append(" ").append(USER_COMPANY_SYSTEM_ALIAS).append(".").append(
					this.ID).append(".").append(
					USER_ID).append(" = ?");
			query.append(" and ").append(USER_COMPANY_SYSTEM_ALIAS).append(".").
					append(this.ID).append(".").append(COMPANY_ID).append(" = ?");
			query.append(" and ").append(USER_COMPANY_SYSTEM_ALIAS).append(".").
					append(this.ID).append(".").append(SYSTEM_ID).append(" = ?");

			// Parameters 0 to 2 take userId, companyId and systemId from the argument's key in
			// that order; uniqueResult gives null when no row matches. A null argument or key
			// raises a NullPointerException, which is logged and rethrown as FrameworkException.
			return (UserCompanySystemDto) session.createQuery(query.toString())
					.setParameter(0, userCompanySystemDto.getId().getUserId()).
					setParameter(1, userCompanySystemDto.getId().getCompanyId())
					.setParameter(2, userCompanySystemDto.getId().getSystemId())
					.uniqueResult();
		} catch (Exception e) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSEMPTUSECOMSYS (UserCompanySystemDto) ",
							e);
			throw new FrameworkException(e);
		}
	}

	/**
	 * Returns the links for one user, company and system; the theta join with UserDto means a link
	 * comes back only if its userId also exists as a UserDto row.
	 */
	public Collection<UserCompanySystemDto> getCompanySystemByUserCompanySystem(
			String userid, Integer companyId, String systemId)
			throws FrameworkException {
		LogFramework.getLogger().info(
				"Ejecutando getCompanySystemByUserCompanySystem()");
		try {
			String query = "select " + USER_COMPANY_SYSTEM_ALIAS + " "
					+ USER_COMPANY_SYSTEM_VIEW + ", "
					+ DTO_PACKAGE1 + "." + USER_POJO + " " + USER_ALIAS + " where "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ COMPANY_ID + " =? AND "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "."
					+ SYSTEM_ID + " = ? and "
					+ USER_COMPANY_SYSTEM_ALIAS + "." + this.ID + "." + USER_ID
					+ "=" + USER_ALIAS + "." + USER_ID + " and "
					+ USER_ALIAS + "." + USER_ID + " = ? ";
			// The order follows the ? positions in the text: companyId, then systemId, then userid
			// last.
			Object[] params = { companyId, systemId, userid };
			return getHibernateTemplate().find(query, params);
		} catch (Exception ex) {
			LogFramework
					.getLogger()
					.error(
							"Error al obtener datos de la tabla KSEMPTUSECOMSYS (UserCompanySystemDto) dado un usuario, compania y sistema ",
							ex);
			throw new FrameworkException(ex);
		}
	}
	
	/**
	 * M&eacute;todo para deshabilitar las companySystem asociadas al usuario que no est&eacute;n asociadas a un perfil activo
	 * @param userVO
	 * @return
	 * @throws FrameworkException
	 */
	public int disableCompanySystemOfUser(UserVO userVO) throws FrameworkException
	{
		LogFramework.getLogger().info("Ejecutando disableCompanySystemOfUser()");
		StringBuilder queryString = new StringBuilder();
		// The update touches only enabled rows of this user and sets the disabled status, the
		// auditing user and the current time on each.
		queryString.append("update ").append(UserCompanySystemDto.class.getName())
		.append(" ucs set ucs.userCompanySystemStatus = :pEstadoInactivo, ucs.lastModifierUserId = :pUserAuditId, ucs.lastModificationDate = :pDate where ucs.id.userId = :pUserId and ucs.userCompanySystemStatus = :pEstadoActivo");
		// The tuple subquery leaves an enabled row untouched when its (companyId, systemId) pair
		// appears under an active profile. Every other enabled row of the user is switched to
		// disabled.
		queryString.append(" and (ucs.id.companyId, ucs.id.systemId) not in (select pcs.id.companyId, pcs.id.systemId from ")
		.append(ProfileCompanySystemDto.class.getName()).append(" pcs inner join pcs.profileDto p where p.profileStatus = :pEstadoActivo)");
		
		// Passed as the second argument of hibernateH.createQuery.
		Boolean clearCache = Boolean.TRUE;
		
		try {
			Query query = hibernateH.createQuery(queryString.toString(), clearCache);
			// pEstadoActivo appears twice in the query, as the status of the rows to disable and as
			// the profile filter in the subquery. This single binding serves both.
			query.setString("pEstadoInactivo", FrameworkMessages.getString("framework.status.disabled"));
			// userVO supplies both the target user and, below, the auditing user id; a null userVO
			// fails here and is rethrown as FrameworkException.
			query.setString("pUserId", userVO.getUserId());
			query.setString("pEstadoActivo", FrameworkMessages.getString("framework.status.enabled"));
			// The timestamp is taken once at binding time, so every row this statement updates
			// gets the same modification date.
			query.setTimestamp("pDate", new Timestamp(System.currentTimeMillis()));
			query.setString("pUserAuditId", userVO.getUserAuditId());
			
			// executeUpdate runs directly against the database and returns the number of rows
			// changed, 0 when every enabled link of the user is covered by an active profile;
			// entities already loaded in a session are not refreshed by it.
			return query.executeUpdate();
		} catch (Exception e) {
			throw new FrameworkException(e);
		} 
	}
	
	/**
	 * M&eacute;todo para deshabilitar la relaci&oacute;n usuario compa&ntilde;&iacute;a sistema
	 * @param userCompanySystem
	 * @return
	 * @throws FrameworkException
	 */
	public int disableUserCompanySystem(UserCompanySystemDto userCompanySystem) throws FrameworkException
	{
		// Disables the single link named by the full composite key; with no status condition, a
		// link that is already disabled is written again and counted.
		StringBuilder queryString = new StringBuilder();
		queryString.append("update ").append(UserCompanySystemDto.class.getName())
		.append(" ucs set ucs.userCompanySystemStatus = :pEstadoInactivo, ucs.lastModifierUserId = :pUserAuditId, ucs.lastModificationDate = :pDate where ucs.id.companyId = :pCompanyId and ucs.id.systemId = :pSystemId and ucs.id.userId = :pUserId");
		
		Boolean clearCache = Boolean.TRUE;
		
		try {
			Query query = hibernateH.createQuery(queryString.toString(), clearCache);
			query.setString("pEstadoInactivo", FrameworkMessages.getString("framework.status.disabled"));
			query.setTimestamp("pDate", new Timestamp(System.currentTimeMillis()));
			// The auditing user comes from the DTO's own getUserId(), not from its key, so the
			// recorded modifier can differ from the user whose link is disabled.
			query.setString("pUserAuditId", userCompanySystem.getUserId());
			// setInteger takes an int, so a null companyId fails on unboxing with a
			// NullPointerException that is rethrown as FrameworkException.
			query.setInteger("pCompanyId", userCompanySystem.getId().getCompanyId());
			query.setString("pSystemId", userCompanySystem.getId().getSystemId());
			query.setString("pUserId", userCompanySystem.getId().getUserId());
			
			// Returns the number of updated rows, 0 when no link has that key.
			return query.executeUpdate();
		} catch (Exception e) {
			throw new FrameworkException(e);
		} 
	}

}
