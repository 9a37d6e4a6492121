/*
 * Exposes company, system, user-assignment, profile and access-item-set operations for several
 * companies by delegating each call to one injected IMultiCompanyGestor, which must be set through
 * setMultiCompanyGestor before any call. Most methods wrap the call so that a FrameworkException
 * from the gestor passes through as is and any other Exception becomes a new FrameworkException,
 * giving callers one checked type to handle. The profile, grant, revoke, disable, status-change
 * and question-answer methods and some searches forward without that wrapping, so unchecked
 * exceptions reach the caller unchanged. Only deassignUserFromCompanySystem builds data itself,
 * turning its arguments into a one-element revocation list.
 */
package ec.com.smx.frameworkv2.service.impl;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.gestor.IMultiCompanyGestor;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.service.IMultiCompanyService;
import ec.com.smx.frameworkv2.vo.SystemVO;
import ec.com.smx.frameworkv2.vo.UserVO;

import java.util.Collection;
import java.util.Collections;

import org.springframework.transaction.annotation.Transactional;

public class MultiCompanyService implements IMultiCompanyService{

	
	/**
	 * Atributos
	 */
	private IMultiCompanyGestor multiCompanyGestor;

	
	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMultiCompanyService#createCompany(ec.com.smx.frameworkv2.multicompany.dto.CompanyDto)
	 */
	public void createCompany(CompanyDto c) throws FrameworkException {
		// The FrameworkException clause comes first so that errors already of that type are
		// rethrown unchanged instead of being wrapped a second time; the Exception clause then
		// wraps anything else, including the NullPointerException raised when the gestor was never
		// set. The methods below repeat this pattern.
		try{
			multiCompanyGestor.createCompany(c);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			// Only Exception subclasses reach this clause; an Error such as OutOfMemoryError is
			// not caught and propagates unwrapped.
			throw new FrameworkException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMultiCompanyService#updateCompany(ec.com.smx.frameworkv2.multicompany.dto.CompanyDto)
	 */
	public void updateCompany(CompanyDto c) throws FrameworkException {
		try {
			multiCompanyGestor.updateCompany(c);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMultiCompanyService#deleteCompany(ec.com.smx.frameworkv2.multicompany.dto.CompanyDto)
	 */
	public void deleteCompany(CompanyDto c) throws FrameworkException {
		try {
			multiCompanyGestor.deleteCompany(c);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMultiCompanyService#getCompanies()
	 */
	public Collection<CompanyDto> getCompanies() throws FrameworkException {
		try {
			// The gestor's collection is returned as is; nothing here copies or filters it.
			return multiCompanyGestor.getCompanies();
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}


	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMultiCompanyService#getCompanyById(java.lang.String)
	 */
	public CompanyDto getCompanyById(String comid) throws FrameworkException{
		try {
			// The company id is a String here, while the user-assignment methods below take an
			// Integer company id.
			return multiCompanyGestor.getCompanyById(comid);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMultiCompanyService#assignCompanyToSystem(java.lang.Object, java.lang.Object, java.lang.String)
	 */
	public void assignCompanyToSystem(Object com, Object sys,
			String sistemaUserId) throws FrameworkException {
		try {
			// Company and system are typed Object and are passed on unchecked, so the gestor alone
			// decides which argument forms are accepted.
			multiCompanyGestor.assignCompanyToSystem(com, sys, sistemaUserId);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMultiCompanyService#deassignCompanyFromSystem(java.lang.Object, java.lang.Object)
	 */
	public void deassignCompanyFromSystem(Object com, Object sys)
			throws FrameworkException {
		try {
			multiCompanyGestor.deassignCompanyFromSystem(com, sys);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMultiCompanyService#getCompaniesBySystem(java.lang.Object)
	 */
	public Collection<CompanyDto> getCompaniesBySystem(Object sys)
			throws FrameworkException {
		try {
			return multiCompanyGestor.getCompaniesBySystem(sys);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMultiCompanyService#getSystemsByCompany(java.lang.Object)
	 */
	public Collection<SystemDto> getSystemsByCompany(Object com)
	throws FrameworkException {
		try {
			return multiCompanyGestor.getSystemsByCompany(com);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.service.IMultiCompanyService#createSystem(ec.com.smx.frameworkv2.multicompany.dto.SystemDto)
	 */
	public void createSystem(SystemDto s) throws FrameworkException {
		try {
			multiCompanyGestor.createSystem(s);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
	
	public void createCompanySystem(CompanySystemDto c) throws FrameworkException{
		try {
			// Creates the company-system link record directly from the DTO, unlike
			// assignCompanyToSystem, which takes separate company and system objects plus a user
			// id.
			multiCompanyGestor.createCompanySystem(c);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	public void updateSystem(SystemDto s) throws FrameworkException {
		try {
			multiCompanyGestor.updateSystem(s);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	public void deleteSystem(SystemDto s) throws FrameworkException {
		try {
			multiCompanyGestor.deleteSystem(s);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
	public SearchResultDTO<SystemDto> findSystemList(SystemVO systemVO)
			throws FrameworkException {
		// Unlike its neighbours, this search has no try/catch, so an unchecked exception from the
		// gestor reaches the caller unwrapped.
		return multiCompanyGestor.findSystemList(systemVO);
	}
	
	public SearchResultDTO<CompanyDto> findCompanyList(CompanyDto companyDto)
			throws FrameworkException {
		try {
			return multiCompanyGestor.findCompanyList(companyDto);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	public Collection<SystemDto> getSystems() throws FrameworkException {
		try {
			return multiCompanyGestor.getSystems();
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	public SystemDto getSystemById(String sysid) throws FrameworkException {
		try {
			return multiCompanyGestor.getSystemById(sysid);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
	public void assignUserToCompanySystem(Collection<UserCompanySystemDto> userCompanySystemList) throws FrameworkException {
	    try {
    	    // The collection overload hands the whole list to the gestor in one call; the overload
    	    // below takes one user with a company and system id.
    	    multiCompanyGestor.assignUserToCompanySystem(userCompanySystemList);
	    } catch(FrameworkException ex){
		 throw ex;
	    } catch (Exception e) {
		 throw new FrameworkException(e);
	    }
	}
	
	public void assignUserToCompanySystem(UserDto usuario, Integer comid, String sysid) throws FrameworkException {
	    try {
	    	multiCompanyGestor.assignUserToCompanySystem(usuario, comid, sysid);
	    } catch(FrameworkException ex){
	    	throw ex;
	    } catch (Exception e) {
	    	throw new FrameworkException(e);
	    }
	}
	
	public void deassignUserFromCompanySystem(UserDto usuario, Integer comid, String sysid) throws FrameworkException {
	    try {
	    	// Only the three key fields are filled in: user id, company id and system id. If
	    	// getId() returns null, or usuario is null, the resulting NullPointerException is
	    	// caught below and wrapped as a FrameworkException.
	    	UserCompanySystemDto userCompanySystem = new UserCompanySystemDto();
	    	userCompanySystem.getId().setUserId(usuario.getUserId());
	    	userCompanySystem.getId().setCompanyId(comid);
	    	userCompanySystem.getId().setSystemId(sysid);
	    	// Deassignment reuses the gestor's revoke path with a one-element list, the same call
	    	// transRevokeSystemsToUsers makes, but here the call is wrapped; the list from
	    	// singletonList is immutable, so the gestor cannot add to it.
	    	multiCompanyGestor.revokeSystemsToUsers(Collections.singletonList(userCompanySystem));
	    } catch(FrameworkException ex){
	    	throw ex;
	    } catch (Exception e) {
	    	throw new FrameworkException(e);
	    }
	}
	
	public Collection<UserDto> getUsersByCompanySystem(Object com, Object sys)
			throws FrameworkException {
		try {
			return multiCompanyGestor.getUsersByCompanySystem(com, sys);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	public Collection<AccessItemSetDto> getAccessItemSetsBySystem(Object sys)
			throws FrameworkException {
		try {
			return multiCompanyGestor.getAccessItemSetsBySystem(sys);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}


	public IMultiCompanyGestor getMultiCompanyGestor() {
		// Exposes the injected gestor so callers can reach operations this service does not
		// forward.
		return multiCompanyGestor;
	}

	public void setMultiCompanyGestor(IMultiCompanyGestor multiCompanyGestor) {
		this.multiCompanyGestor = multiCompanyGestor;
	}

    @Override
    public Collection<CompanyDto> getCompaniesByUser(Object usuario) throws FrameworkException {
	    try {
		// The user argument is typed Object, so whether a login, an id or a DTO is accepted
		// depends on the gestor.
		return multiCompanyGestor.getCompaniesByUser(usuario);
	    } catch(FrameworkException ex){
		 throw ex;
	    } catch (Exception e) {
		 throw new FrameworkException(e);
	    }
    }

	@Override
	public Collection<SystemDto> getSystemsByUserCompany(Object usuario,
			Object company) throws FrameworkException {
		try {
			return multiCompanyGestor.getSystemsByUserCompany(usuario, company);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}		
	}

	@Override
	public Collection<SystemDto> getSystemsByUser(Object usuario)
			throws FrameworkException {
		try {
			return multiCompanyGestor.getSystemsByUser(usuario);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}		
	}
	
	/**
	 * Obtiene los systems segun filtros parametricos.
	 * @param userid Login del usuario.
	 * @param includeSystemsWithoutUrl
	 * @param includeSystemsWithoutStyle
	 * @param administrable
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<SystemDto> getSystemsByUser(String userid, boolean includeSystemsWithoutUrl, boolean includeSystemsWithoutStyle, boolean administrable) throws FrameworkException {
		// This four-flag overload forwards the flags unchanged and, unlike the other
		// getSystemsByUser overloads, does not wrap exceptions.
		return multiCompanyGestor.getSystemsByUser(userid, includeSystemsWithoutUrl, includeSystemsWithoutStyle, administrable);
	}

	@Override
	public Collection<CompanyDto> getCompaniesByUserSystem(Object usuario,
			Object system) throws FrameworkException {
		try {
			return multiCompanyGestor.getCompaniesByUserSystem(usuario, system);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}		
	}	

	@Override
	public Collection<UserDto> getUsersBySystem(Object system)
			throws FrameworkException {
		try {
			return multiCompanyGestor.getUsersBySystem(system);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}		
	}	

	@Override
	public Collection<UserDto> getUsersByCompany(Object company)
			throws FrameworkException {
		try {
			return multiCompanyGestor.getUsersByCompany(company);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}		
	}

	@Override
	public Collection<CompanyDto> getCompaniesByUserLogin(String usrloginnam)
			throws FrameworkException {
		try {
			// The ByUserLogin variants identify the user by login string instead of an Object, and
			// otherwise wrap exceptions like the methods above.
			return multiCompanyGestor.getCompaniesByUserLogin(usrloginnam);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}		
	}
	@Override
	public Collection<CompanyDto> getCompaniesByUserLoginSystem(String usrloginnam, Object system)
			throws FrameworkException {
		try {
			return multiCompanyGestor.getCompaniesByUserLoginSystem(usrloginnam, system);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}		
	}	

	@Override
	public Collection<SystemDto> getSystemsByUserLogin(String usrloginnam)
			throws FrameworkException {
		try {
			return multiCompanyGestor.getSystemsByUserLogin(usrloginnam);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}		
	}
	@Override
	public Collection<SystemDto> getSystemsByUserLoginCompany(String usrloginnam, Object company)
			throws FrameworkException {
		try {
			return multiCompanyGestor.getSystemsByUserLoginCompany(usrloginnam, company);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}		
	}
	
	@Override
	public Collection<SystemDto> getSystemsByUser(Object usuario, boolean includeSystemsWithoutUrl)
			throws FrameworkException {
		try {
			// The two-argument overload passes includeSystemsWithoutUrl through; the other two
			// flags exist only on the String overload above.
			return multiCompanyGestor.getSystemsByUser(usuario, includeSystemsWithoutUrl);
		} catch(FrameworkException ex){
			throw ex;
		} catch (Exception e) {
			throw new FrameworkException(e);
		}		
	}
	
	@Override
	public void transGrantSystemsToUsers(Collection<UserCompanySystemDto> userCompanySystems)
	        throws FrameworkException {
	    // Grant and revoke pass the caller's collection unchanged and add no exception wrapping,
	    // so any exception from the gestor propagates as thrown.
	    multiCompanyGestor.grantSystemsToUsers(userCompanySystems);
	}
	
	@Override
	public void transRevokeSystemsToUsers(Collection<UserCompanySystemDto> userCompanySystems)
		throws FrameworkException {
	    multiCompanyGestor.revokeSystemsToUsers(userCompanySystems);
	}

	@Override
	public SearchResultDTO<UserDto> findUsersNotInSystems(
			UserCompanySystemDto userCompanySystem) throws FrameworkException {
		// The find names map to the gestor's getUsersNotInSystems and getUsersInSystems; the
		// single UserCompanySystemDto serves as the search criteria.
		return multiCompanyGestor.getUsersNotInSystems(userCompanySystem);
	}

	@Override
	public SearchResultDTO<UserDto> findUsersInSystems(
			UserCompanySystemDto userCompanySystem) throws FrameworkException {
		return multiCompanyGestor.getUsersInSystems(userCompanySystem);
	}

	@Override
	public void createProfileCompanySystem(
			ProfileCompanySystemDto profileCompanySystemDto)
			throws FrameworkException {
		// The profile create, update and find methods forward the same DTO type, used as data for
		// writes and as criteria for the finds, and do not wrap exceptions.
		multiCompanyGestor.createProfileCompanySystem(profileCompanySystemDto);
	}

	@Override
	public void updateProfileCompanySystem(
			ProfileCompanySystemDto profileCompanySystemDto)
			throws FrameworkException {
		multiCompanyGestor.updateProfileCompanySystem(profileCompanySystemDto);
	}


	@Override
	public ProfileCompanySystemDto findProfileCompanySystemUnique(
			ProfileCompanySystemDto profileCompanySystemDto)
			throws FrameworkException {
		// The unique find returns one DTO and the list find returns a collection; both come
		// straight from the gestor.
		return multiCompanyGestor.findProfileCompanySystemUnique(profileCompanySystemDto);
	}

	@Override
	public Collection<ProfileCompanySystemDto> findProfileCompanySystemList(
			ProfileCompanySystemDto profileCompanySystemDto)
			throws FrameworkException {
		return multiCompanyGestor.findProfileCompanySystemList(profileCompanySystemDto);
	}
	
	@Override
	public void disableAcciteofAcciteset(Collection<String> accitesetlst,
			UserVO usro,SystemDto system)
			throws FrameworkException {
		// The list of access-item-set ids, the user and the system pass unchanged to the gestor,
		// which disables the access items of those sets; the method below does the same for their
		// functions.
		multiCompanyGestor.disableAcciteofAcciteset(accitesetlst,
				usro,system);
	}
	
	@Override
	public void disableAcciteFunofAcciteset(Collection<String> accitesetlst,
			UserVO usro,SystemDto system)
			throws FrameworkException {
		multiCompanyGestor.disableAcciteFunofAcciteset(accitesetlst,
				usro,system);
	}

	@Override
	public void changeStatusSystem(SystemDto systemDto,UserDto userDto) throws FrameworkException {
		// Both the system and the acting user go to the gestor; no status value is computed here.
		multiCompanyGestor.changeStatusSystem(systemDto,userDto);
		
		
	}

    /**
     * This is the only method in the class marked transactional; the annotation takes effect only
     * when the call goes through a Spring proxy, and by Spring's default rules only unchecked
     * exceptions and errors mark the transaction for rollback.
     */
    @Transactional
    @Override
    public void transSaveQuestionAnswer(int count, Collection<String> questionLst, Collection<String> answerLst,
    	    int comid, String systemId, UserDto usuario) throws FrameworkException {
		
    	// The count and the two string lists go to the gestor unchanged; nothing here checks that
    	// their sizes agree with count.
    	multiCompanyGestor.saveQuestionAnswer(count, questionLst, answerLst, comid, systemId, usuario);
    }
    
}
