/*
 * Service layer for companies, systems, the links between them, the users granted on each
 * company-system pair, profiles and security questions. Nearly every call is passed to the
 * injected multi-company persistence object, and a few go to the system DAO, the two access-item
 * DAOs or the generic data manager. All five collaborators arrive through setters and must be set
 * before use, or the first call that needs one fails with a NullPointerException. Most methods log
 * the call, rethrow a FrameworkException as it is and wrap any other exception in a new one. Many
 * accept either a DTO or its raw key as Object and reduce it to the key before delegating.
 */
package ec.com.smx.frameworkv2.gestor.impl;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.gestor.IMultiCompanyGestor;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemQuestionDTO;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemQuestionUserDTO;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.persistence.IMultiCompanyPersistence;
import ec.com.smx.frameworkv2.persistence.dao.AccessItemDAO;
import ec.com.smx.frameworkv2.persistence.dao.AccessItemFunDAO;
import ec.com.smx.frameworkv2.persistence.dao.SystemDAO;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.vo.SystemVO;
import ec.com.smx.frameworkv2.vo.UserVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.collections.CollectionUtils;

/**
 * Holds no state besides its injected collaborators, so each call depends only on its arguments
 * and what persistence returns.
 */
public class MultiCompanyGestor implements IMultiCompanyGestor {
	/**
	 * Target of almost every company, system, link, user and profile operation in this class.
	 */
	private IMultiCompanyPersistence multiCompanyPersistence;
	/**
	 * Used only by findSystemList.
	 */
	private SystemDAO systemDAO;
	/**
	 * Used only by disableAcciteofAcciteset.
	 */
	private AccessItemDAO accessItemDAO;
	/**
	 * Used only by disableAcciteFunofAcciteset.
	 */
	private AccessItemFunDAO accessItemFunDAO;
	/**
	 * Generic writer used by updateSystem, changeStatusSystem and saveQuestionAnswer for records
	 * that are not passed to the multi-company persistence.
	 */
	private DataGestor dataGestor;
	
	public void setMultiCompanyPersistence(
			IMultiCompanyPersistence multiCompanyPersistence) {
		this.multiCompanyPersistence = multiCompanyPersistence;
	}	
	
	/**
	 * @param systemDAO the systemDAO to set
	 */
	public void setSystemDAO(SystemDAO systemDAO) {
		this.systemDAO = systemDAO;
	}

	/**
	 * @param accessItemDAO the accessItemDAO to set
	 */
	public void setAccessItemDAO(AccessItemDAO accessItemDAO) {
		this.accessItemDAO = accessItemDAO;
	}

	/**
	 * @param accessItemFunDAO the accessItemFunDAO to set
	 */
	public void setAccessItemFunDAO(AccessItemFunDAO accessItemFunDAO) {
		this.accessItemFunDAO = accessItemFunDAO;
	}

	/**
	 * 
	 * <b> Metodo que inyecta {@link DataGestor}.</b>
	 * @param dataGestor dataGestor inyectable
	 */
	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	@Override
	public void createCompany(CompanyDto company) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createCompany()");
		// FrameworkException is rethrown as it is so its own message survives; any other exception
		// is wrapped, so callers of this method see only FrameworkException.
		try {
			multiCompanyPersistence.createCompany(company);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public void updateCompany(CompanyDto c) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateCompany()");
		try {
			multiCompanyPersistence.updateCompany(c);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		
	}

	@Override
	public void deleteCompany(CompanyDto c) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando deleteCompany()");
		try {
			//Se debe eliminar primero la relación Company-Systems
			Collection<SystemDto> csCol = multiCompanyPersistence.getSystemsByCompany(c.getCompanyId());
			if(csCol.size()!=0)
			{
				Iterator<SystemDto> itS = csCol.iterator();
			
				while(itS.hasNext())
				{
					SystemDto csDto = itS.next();
					// Each link is removed through deassignCompanyFromSystem, which keys the
					// delete by this company's id and the system's id; the first failure ends the
					// loop and the company delete below never runs.
					this.deassignCompanyFromSystem(c, csDto);
				}
			}
			// Reached only after every link in the collection has been removed without error, or
			// directly when the company had none.
			multiCompanyPersistence.deleteCompany(c);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<CompanyDto> getCompanies() throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getCompanies()");
		try {
			return multiCompanyPersistence.getCompanies();
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public CompanyDto getCompanyById(String id) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getCompanyById()");
		try {
			return multiCompanyPersistence.getCompanyById(id);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public void assignCompanyToSystem(Object company, Object systemx, String userAudit)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando assignCompanyToSystem()");
		try {
			Integer companyid = null;
			// A CompanyDto yields its id, anything else is cast to Integer; for example company =
			// 7 gives companyid 7, null passes through as a null id, and a String throws
			// ClassCastException, which the catch wraps in a FrameworkException.
			if (company instanceof CompanyDto) 
				companyid = ((CompanyDto) company).getCompanyId();
			else
				companyid = (Integer)company;
			
			// The empty default never reaches persistence, because one of the two branches below
			// always assigns systemid; a null systemx gives a null id.
			String systemid = "";
			if (systemx instanceof SystemDto) 
				systemid = ((SystemDto) systemx).getSystemId();
			else
				systemid = (String)systemx;
			
			// The new link row carries both key fields, the audit user from userAudit and an
			// active status of true.
			CompanySystemDto cs = new CompanySystemDto();
			cs.getId().setCompanyId(companyid);
			cs.getId().setSystemId(systemid);
			cs.setUserId(userAudit);
			cs.setCompanySystemStatus(true);
			
			multiCompanyPersistence.createCompanySystem(cs);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		
	}

	@Override
	public void deassignCompanyFromSystem(Object company, Object systemx)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando deassignCompanyFromSystem()");
		try {
			Integer companyid = null;
			// Same reduction as in assignCompanyToSystem: a CompanyDto gives its id, any other
			// value is cast to Integer.
			if (company instanceof CompanyDto) 
				companyid = ((CompanyDto) company).getCompanyId();
			else
				companyid = (Integer)company;
			
			String systemid = "";
			if (systemx instanceof SystemDto) 
				systemid = ((SystemDto) systemx).getSystemId();
			else
				systemid = (String)systemx;
			
			// Only the composite key is filled in; no audit user or status is set, because the
			// delete needs only the key.
			CompanySystemDto cs = new CompanySystemDto();
			cs.getId().setCompanyId(companyid);
			cs.getId().setSystemId(systemid);
			
			multiCompanyPersistence.deleteCompanySystem(cs);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		
	}

	@Override
	public Collection<CompanyDto> getCompaniesBySystem(Object systemx)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getCompaniesBySystem()");
		try {
			String systemid = "";
			// A SystemDto gives its system id; any other value is cast to String, so a wrong type
			// ends as a wrapped ClassCastException.
			if (systemx instanceof SystemDto) 
				systemid = ((SystemDto) systemx).getSystemId();
			else
				systemid = (String)systemx;
			
			return multiCompanyPersistence.getCompaniesBySystem(systemid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<SystemDto> getSystemsByCompany(Object company)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemsByCompany()");
		try {
			Integer companyid = null;
			if (company instanceof CompanyDto) 
				companyid = ((CompanyDto) company).getCompanyId();
			else
				companyid = (Integer)company;
			
			// The resolved id, possibly null, is handed to persistence without any check.
			return multiCompanyPersistence.getSystemsByCompany(companyid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public void createSystem(SystemDto s) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createSystem()");
		try {
			multiCompanyPersistence.createSystem(s);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			// Unlike most methods here, the wrapper copies the cause's message, so the message of
			// the original exception stays visible on the FrameworkException.
			throw new FrameworkException(ex.getMessage(), ex);
		}

	}
	
	@Override
	public void createCompanySystem(CompanySystemDto c)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createCompanySystem()");
		try {
			multiCompanyPersistence.createCompanySystem(c);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			// Same message-preserving wrap as createSystem.
			throw new FrameworkException(ex.getMessage(), ex);
		}

	}

	@Override
	public void updateSystem(SystemDto s) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateSystem()");
		try {
			// The system row is written first; the link rows below are saved only when this update
			// succeeded.
			multiCompanyPersistence.updateSystem(s);
			//Actualiza información de la tabla KSEMPTCOMSYS
			if (s.isCompanySystemLoaded()) {
				try {
					dataGestor.createOrUpdateAll(s.getCompanySystems());
				} catch (Exception ex) {
					LogFramework.getLogger().error("Error al crear o actualizar datos de la tabla KSEMPTSYSTEM (SystemDto) ", ex);
					// The inner failure is logged here and rethrown; the outer FrameworkException
					// catch then passes it on unchanged, so it is logged only once.
					throw new FrameworkException(ex);
				}
			}

		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	@Override
	public void deleteSystem(SystemDto s) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando deleteSystem()");
		try {
			//Se elimina el Sistema
			multiCompanyPersistence.deleteSystem(s);			
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public SearchResultDTO<SystemDto> findSystemList(SystemVO systemVO) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findSystemList()");
		try {
			// The only query that goes to the system DAO rather than the multi-company
			// persistence.
			return systemDAO.findSystemList(systemVO);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public SearchResultDTO<CompanyDto> findCompanyList(CompanyDto companyDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findCompanyList()");
		try {
			return multiCompanyPersistence.findCompanyList(companyDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}	
	
	@Override
	public Collection<SystemDto> getSystems() throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystems()");
		try {
			return multiCompanyPersistence.getSystems();
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public SystemDto getSystemById(String id) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemById()");
		try {
			return multiCompanyPersistence.getSystemById(id);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public void assignUserToCompanySystem(Collection<UserCompanySystemDto> userCompanySystemList) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando assignUserToCompanySystem()");
		try {
			// Entries are handled one at a time in iteration order; the first failure stops the
			// loop, leaving earlier entries already written by persistence.
			for (UserCompanySystemDto useComSysDto : userCompanySystemList) {
				try {
					// The key fields are read from the incoming DTO: the link is looked up by them
					// alone, and a new record is keyed from them when none exists.
					Integer companyId = useComSysDto.getId().getCompanyId();
					String systemId = useComSysDto.getId().getSystemId();
					String userId = useComSysDto.getId().getUserId();
					  
					UserCompanySystemDto userCompanySystemDto = new UserCompanySystemDto();
					userCompanySystemDto.getId().setCompanyId(companyId);
					userCompanySystemDto.getId().setSystemId(systemId);
					userCompanySystemDto.getId().setUserId(userId);
					// The lookup probe holds only the three key fields, so the match depends on
					// the key alone; the variable is then replaced by the found record or null.
					userCompanySystemDto = multiCompanyPersistence.findUniqueUserCompanySystem(userCompanySystemDto);
					  
					if(userCompanySystemDto != null) {
						// An existing record is kept and re-enabled, and its audit user is taken
						// from the incoming DTO.
						userCompanySystemDto.setUserId(useComSysDto.getUserId());
						userCompanySystemDto.setUserCompanySystemStatus(FrameworkMessages.getString("framework.status.enabled"));
						multiCompanyPersistence.createOrUpdateUserCompanySystem(userCompanySystemDto);
					} else {
						// No record matched, so a fresh DTO is rebuilt from the saved key values,
						// because the variable now holds null.
						userCompanySystemDto = new UserCompanySystemDto();
						userCompanySystemDto.getId().setCompanyId(companyId);
						userCompanySystemDto.getId().setSystemId(systemId);
						userCompanySystemDto.getId().setUserId(userId);
						userCompanySystemDto.setUserId(useComSysDto.getUserId());
						userCompanySystemDto.setUserCompanySystemStatus(FrameworkMessages.getString("framework.status.enabled"));
						multiCompanyPersistence.createUserCompanySystem(userCompanySystemDto);
					}
				
				} catch (FrameworkException e) {
					throw e;
				} catch (Exception e) {
					throw new FrameworkException(e);
				}
			}
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public void assignUserToCompanySystem(UserDto userDto, Integer companyId, String systemId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando assignUserToCompanySystem()");
		try {
			// The key comes from the user's own id, while a newly created row records
			// getRegisterUserId as its audit user.
			String userId = userDto.getUserId();
			UserCompanySystemDto userCompanySystemDto = new UserCompanySystemDto();
			userCompanySystemDto.getId().setCompanyId(companyId);
			userCompanySystemDto.getId().setSystemId(systemId);
			userCompanySystemDto.getId().setUserId(userId);

			userCompanySystemDto = multiCompanyPersistence.findUniqueUserCompanySystem(userCompanySystemDto);
			// Unlike the collection overload, a found record only has its status set back to
			// enabled; its audit user is left unchanged.
			if(userCompanySystemDto != null) {
				userCompanySystemDto.setUserCompanySystemStatus(FrameworkMessages.getString("framework.status.enabled"));
				multiCompanyPersistence.createOrUpdateUserCompanySystem(userCompanySystemDto);
			} else {
				userCompanySystemDto = new UserCompanySystemDto();
				userCompanySystemDto.getId().setCompanyId(companyId);
				userCompanySystemDto.getId().setSystemId(systemId);
				userCompanySystemDto.getId().setUserId(userId);
				userCompanySystemDto.setUserId(userDto.getRegisterUserId());
				userCompanySystemDto.setUserCompanySystemStatus(FrameworkMessages.getString("framework.status.enabled"));
				multiCompanyPersistence.createUserCompanySystem(userCompanySystemDto);				
			}
		} catch (FrameworkException e) {
			throw e;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	

	@Override
	public Collection<UserDto> getUsersByCompanySystem(Object company,
			Object systemx) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersByCompanySystem()");
		try {
			Integer companyid = null;
			// Both arguments are reduced to keys as in assignCompanyToSystem, and either may reach
			// persistence as null.
			if (company instanceof CompanyDto) 
				companyid = ((CompanyDto) company).getCompanyId();
			else
				companyid = (Integer)company;
			
			String systemid = "";
			if (systemx instanceof SystemDto) 
				systemid = ((SystemDto) systemx).getSystemId();
			else
				systemid = (String)systemx;
			
			return multiCompanyPersistence.getUsersByCompanySystem(companyid, systemid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<AccessItemSetDto> getAccessItemSetsBySystem(Object systemx)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemSetsBySystem()");
		try {
			String systemid = "";
			// Accepts a SystemDto or a system id String, like the other system lookups.
			if (systemx instanceof SystemDto) 
				systemid = ((SystemDto) systemx).getSystemId();
			else
				systemid = (String)systemx;
			
			return multiCompanyPersistence.getAccessItemSetsBySystem(systemid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<CompanyDto> getCompaniesByUser(Object user)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getCompaniesByUser()");
		try {
			String userid = "";
			// A UserDto gives its user id; any other value is cast to String.
			if (user instanceof UserDto) 
				userid = ((UserDto) user).getUserId();
			else
				userid = (String)user;
			
			return multiCompanyPersistence.getCompaniesByUser(userid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<SystemDto> getSystemsByUserCompany(Object user,
			Object company) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemsByUserCompany()");
		try {
			String userid = "";
			// The user is reduced first, then the company, and the two keys go to persistence in
			// that order.
			if (user instanceof UserDto) 
				userid = ((UserDto) user).getUserId();
			else
				userid = (String)user;
			
			Integer companyid = null;
			if (company instanceof CompanyDto) 
				companyid = ((CompanyDto) company).getCompanyId();
			else
				companyid = (Integer)company;
			
			return multiCompanyPersistence.getSystemsByUserCompany(userid, companyid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<SystemDto> getSystemsByUser(Object user)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemsByUser()");
		try {
			// Delegates to the two-argument overload with includeSystemsWithoutUrl set to true, so
			// systems without a URL are included by default.
			return getSystemsByUser(user, true);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<SystemDto> getSystemsByUser(String userid,boolean includeSystemsWithoutUrl,boolean includeSystemsWithoutStyle,
	            boolean administrable) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemsByUser()");
		try {
			// Takes the user id as a String, so no DTO reduction happens here; the three flags go
			// to persistence unchanged.
			return multiCompanyPersistence.getSystemsByUser(userid, includeSystemsWithoutUrl,includeSystemsWithoutStyle,administrable);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public Collection<CompanyDto> getCompaniesByUserSystem(Object user,
			Object systemx) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getCompaniesByUserSystem()");
		try {
			String userid = "";
			// Both user and system are reduced to ids before the combined lookup.
			if (user instanceof UserDto) 
				userid = ((UserDto) user).getUserId();
			else
				userid = (String)user;
			
			String systemid = "";
			if (systemx instanceof SystemDto) 
				systemid = ((SystemDto) systemx).getSystemId();
			else
				systemid = (String)systemx;
			
			return multiCompanyPersistence.getCompaniesByUserSystem(userid, systemid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<UserDto> getUsersBySystem(Object systemx)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersBySystem()");
		try {
			String systemid = "";
			// A null systemx passes through as a null system id.
			if (systemx instanceof SystemDto) 
				systemid = ((SystemDto) systemx).getSystemId();
			else
				systemid = (String)systemx;
			
			return multiCompanyPersistence.getUsersBySystem(systemid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<UserDto> getUsersByCompany(Object company)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersByCompany()");
		try {
			Integer companyid = null;
			// A CompanyDto or an Integer id is accepted; other types end as a wrapped
			// ClassCastException.
			if (company instanceof CompanyDto) 
				companyid = ((CompanyDto) company).getCompanyId();
			else
				companyid = (Integer)company;
			
			return multiCompanyPersistence.getUsersByCompany(companyid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public Collection<CompanyDto> getCompaniesByUserLogin(String login)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getCompaniesByUserLogin()");
		try {
			// Looks companies up by login rather than by user id, so no reduction of the argument
			// is needed.
			return multiCompanyPersistence.getCompaniesByUserLogin(login);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}	
	
	@Override
	public Collection<CompanyDto> getCompaniesByUserLoginSystem(String login,
			Object systemx) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getCompaniesByUserLoginSystem()");
		try {
			String systemid = "";
			// The login is used as given; only the system argument is reduced to its id.
			if (systemx instanceof SystemDto) 
				systemid = ((SystemDto) systemx).getSystemId();
			else
				systemid = (String)systemx;
			
			return multiCompanyPersistence.getCompaniesByUserLoginSystem(login, systemid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}	
	
	@Override
	public Collection<SystemDto> getSystemsByUserLogin(String login)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemsByUserLogin()");
		try {
			// A login-based counterpart of getSystemsByUser that passes the login unchanged.
			return multiCompanyPersistence.getSystemsByUserLogin(login);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public Collection<SystemDto> getSystemsByUserLoginCompany(String login,
			Object company) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemsByUserLoginCompany()");
		try {
			Integer companyid = null;
			// The login is used as given; only the company argument is reduced to its id.
			if (company instanceof CompanyDto) 
				companyid = ((CompanyDto) company).getCompanyId();
			else
				companyid = (Integer)company;
			
			return multiCompanyPersistence.getSystemsByUserLoginCompany(login, companyid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<SystemDto> getSystemsByUser(Object user,
			boolean includeSystemsWithoutUrl) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemsByUser()");
		try {
			String userid = "";
			// Reduces the user to its id and passes the flag on; the single-argument overload
			// calls this with true.
			if (user instanceof UserDto) 
				userid = ((UserDto) user).getUserId();
			else
				userid = (String)user;
			
			return multiCompanyPersistence.getSystemsByUser(userid, includeSystemsWithoutUrl);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public UserCompanySystemDto findUserCompanySystemAuthorizationAccessItems(
			UserCompanySystemDto userCompanySystemDto)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findUserCompanySystemAuthorizationAccessItems()");
		try {
			// The DTO is passed through unchanged, and whatever persistence fills into it or
			// returns is handed back.
			return multiCompanyPersistence.findUserCompanySystemAuthorizationAccessItems(userCompanySystemDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public SearchResultDTO<UserDto> getUsersNotInSystems(UserCompanySystemDto userCompanySystem) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersNotInSystems()");
		try {
			// Paged result of users not linked according to the given key fields, built entirely
			// by persistence.
			return multiCompanyPersistence.getUsersNotInSystems(userCompanySystem);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public SearchResultDTO<UserDto> getUsersInSystems(UserCompanySystemDto userCompanySystem) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersInSystems()");
		try {
			// Counterpart of getUsersNotInSystems returning users that are linked.
			return multiCompanyPersistence.getUsersInSystems(userCompanySystem);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public void createProfileCompanySystem(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createProfileCompanySystem()");
		try {
			// The profile link is created as given; no key or status is filled in here.
			multiCompanyPersistence.createProfileCompanySystem(profileCompanySystemDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public void updateProfileCompanySystem(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateProfileCompanySystem()");
		try {
			// Persists changes to an existing profile link as given.
			multiCompanyPersistence.updateProfileCompanySystem(profileCompanySystemDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public ProfileCompanySystemDto findProfileCompanySystemUnique(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findProfileCompanySystemUnique()");
		try {
			// Returns what persistence finds for the given DTO, which may be null when nothing
			// matches.
			return multiCompanyPersistence.findProfileCompanySystemUnique(profileCompanySystemDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<ProfileCompanySystemDto> findProfileCompanySystemList(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findProfileCompanySystemList()");
		try {
			// Returns the profile links persistence matches against the given DTO as a filter.
			return multiCompanyPersistence.findProfileCompanySystemList(profileCompanySystemDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public void grantSystemsToUsers(Collection<UserCompanySystemDto> userCompanySystems) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando grantSystemsToUsers()");
		try {
			// Each entry is written as given through create-or-update, with no lookup first; the
			// first failure stops the loop and earlier entries stay written.
			for (UserCompanySystemDto userCompanySystem : userCompanySystems) {
				multiCompanyPersistence.createOrUpdateUserCompanySystem(userCompanySystem);
			}
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public void revokeSystemsToUsers(Collection<UserCompanySystemDto> userCompanySystems) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando revokeSystemsToUsers()");
		try {
			// Each entry is deleted as given; the first failure stops the loop, leaving later
			// entries in place.
			for (UserCompanySystemDto userCompanySystem : userCompanySystems) {
				multiCompanyPersistence.deleteUserCompanySystem(userCompanySystem);
			}
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	@Override
	public void disableAcciteofAcciteset(Collection<String> accitesetlst, UserVO userVO, SystemDto systemDto)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando disableAcciteofAcciteset()");
		try {
			// The access-item set ids, user and system are forwarded unchanged to the access-item
			// DAO.
			accessItemDAO.disableAcciteofAcciteset(accitesetlst, userVO, systemDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public void disableAcciteFunofAcciteset(Collection<String> accitesetlst, UserVO userVO, SystemDto systemDto)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando disableAcciteFunofAcciteset()");
		try {
			// Same forwarding as disableAcciteofAcciteset, but to the access-item function DAO.
			accessItemFunDAO.disableAcciteFunofAcciteset(accitesetlst, userVO, systemDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	

	@Override
	public void changeStatusSystem(SystemDto systemDto, UserDto userDto) {
		LogFramework.getLogger().info("Ejecutando changeStatusSystem()");
		try {
			// The system DTO is wrapped in a SystemVO because dataGestor.update takes the value
			// object; the audit user is set on the wrapped DTO before the update.
			SystemVO systemVO = new SystemVO();
			systemVO.setBaseDTO(systemDto);
			systemVO.getBaseDTO().setUserId(userDto.getUserId());
			// Collects the links to update so that they go to updateAll in a single call instead
			// of one update each.
			Collection<CompanySystemDto> companySystemDtos = new ArrayList<>();
			dataGestor.update(systemVO);
			// Links are changed only when the DTO reports them as loaded; otherwise only the
			// system row is updated.
			if(systemVO.getBaseDTO().isCompanySystemLoaded()) {
				for (CompanySystemDto companySystems : systemVO.getBaseDTO().getCompanySystems()) {
					// Each link copies the system's status, so for example disabling a system also
					// disables every loaded company link, and each gets the same audit user.
					companySystems.setCompanySystemStatus(systemDto.getSystemStatus());
					companySystems.setUserId(userDto.getUserId());
					companySystemDtos.add(companySystems);
				}
				dataGestor.updateAll(companySystemDtos);
			}

			

		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al actualizar datos de la tabla KSEMPTCOMSYS (companySystemDtos) ", ex);
			throw new FrameworkException(ex);
		} 
	}

	@Override
	public void saveQuestionAnswer(int count, Collection<String> questionLst, Collection<String> answerLst, int comid, String systemId, UserDto usuario)
			throws FrameworkException {
		// count is the index in answerLst that pairs with the first question, and it moves up by
		// one per question; for example count 2 with questions "4" and "9" takes answers at
		// positions 2 and 3.
		int countInt = count;
		for (String question : questionLst) {
			CompanySystemQuestionDTO companySystemQuestion = new CompanySystemQuestionDTO();
			CompanySystemQuestionUserDTO companySystemQuestionUser = new CompanySystemQuestionUserDTO();
			companySystemQuestion.getId().setCompanyId(comid);
			companySystemQuestion.setSystemId(systemId);
			companySystemQuestion.setUserId(usuario.getId());
			// Each question entry must be numeric text; a non-numeric one throws
			// NumberFormatException, which this method does not catch or wrap.
			companySystemQuestion.setQuestionId((long) Integer.parseInt(question));
			companySystemQuestion.setStatus(Boolean.TRUE);
			// The question row is created before the answer row, because the answer row reads the
			// question's id right after this call.
			dataGestor.create(companySystemQuestion);

			companySystemQuestionUser.getId().setCompanyId(comid);
			companySystemQuestionUser.setCompanySystemQuestionId(companySystemQuestion.getId().getCompanySystemQuestionId());
			companySystemQuestionUser.setUserId(usuario.getId());
			// CollectionUtils.get fetches by position, so answerLst needs more than count plus the
			// number of questions minus one elements, or it throws an index error.
			companySystemQuestionUser.setAnswer((String) CollectionUtils.get(answerLst, countInt));
			companySystemQuestionUser.setStatus(Boolean.TRUE);
			dataGestor.create(companySystemQuestionUser);
			// Advancing the index here keeps each answer aligned with its question; a failure
			// partway through leaves the rows created for earlier questions in place.
			countInt += 1;
		}

	}	
}
