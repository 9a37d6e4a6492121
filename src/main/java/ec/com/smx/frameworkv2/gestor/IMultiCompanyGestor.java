package ec.com.smx.frameworkv2.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.vo.SystemVO;
import ec.com.smx.frameworkv2.vo.UserVO;

import java.util.Collection;

/**
 * Every method declares FrameworkException. Many take company, system or user as Object, so the
 * compiler does not check which id or DTO form is passed, and a wrong one only fails at run time.
 */
public interface IMultiCompanyGestor {
	
	/**
	 *  Agregar Compania
	 * @param company
	 */
	public void createCompany(CompanyDto company)throws FrameworkException;
	
	/**
	 * Actualizar Compania
	 * @param company
	 */
	public void updateCompany(CompanyDto company) throws FrameworkException;
	
	/**
	 * Eliminar Compania
	 * @param company
	 */
	public void deleteCompany(CompanyDto company) throws FrameworkException;
	
	/**
	 *  Obtener todas las Companias
	 * @return
	 */
	public Collection<CompanyDto> getCompanies()throws FrameworkException;
	
	/**
	 *  Obtener la Compania por Id
	 * @param companyId
	 * @return
	 */
	public CompanyDto getCompanyById(String companyId) throws FrameworkException;
	
	/**
	 * Asignar una Compania a un Sistema
	 * @param company
	 * @param system
	 * @param companyId
	 */
	public void assignCompanyToSystem(Object company,Object system,String companyId) throws FrameworkException;

	/**
	 * Desasignar una Compania a un Sistema
	 * @param company
	 * @param system
	 */
	public void deassignCompanyFromSystem(Object company,Object system) throws FrameworkException; 
	
	
	/**
	 * Obtener las Companias por Sistema
	 * @param system
	 * @return
	 */
	public Collection<CompanyDto> getCompaniesBySystem(Object system) throws FrameworkException;
	
	/**
	 * Obtener los Sistemas por Compania
	 * @param company
	 * @return
	 */
	public Collection<SystemDto> getSystemsByCompany(Object company) throws FrameworkException;
	
	
	/**
	 *  Agregar Sistema
	 * @param system
	 */
	public void createSystem(SystemDto system)throws FrameworkException;
	
	/**
	 * Takes a prepared CompanySystemDto, whereas assignCompanyToSystem takes company and system as
	 * Object plus a separate companyId.
	 */
	public void createCompanySystem(CompanySystemDto companySystem)
            throws FrameworkException;
            
	/**
	 * Actualizar Sistema
	 * @param system
	 */
	public void updateSystem(SystemDto system) throws FrameworkException;
	
	/**
	 * Eliminar Sistema
	 * @param system
	 */
	public void deleteSystem(SystemDto system) throws FrameworkException;
	
	/**
	  * Obtener lista de Sistemas
	  * @param system
	  * @return
	  * @throws FrameworkException
	  */
	 public SearchResultDTO<SystemDto> findSystemList(SystemVO system)throws FrameworkException;
	 
	 /**
	  * Obtener lista de Companias
	  * @param company
	  * @return
	  * @throws FrameworkException
	  */
	 public SearchResultDTO<CompanyDto> findCompanyList(CompanyDto company)throws FrameworkException;	
    
	/**
	 * Obtener todos los Sistemas
	 * @return
	 */
	public Collection<SystemDto> getSystems() throws FrameworkException;

	/**
	 * Obtener el Sistema por Id
	 * @param systemId
	 * @return
	 */
	public SystemDto getSystemById(String systemId) throws FrameworkException;

	/**
	 * Asignar el Usuario a los sistemas con companias
	 * @param userCompanySystems
	 */
	public void assignUserToCompanySystem(Collection<UserCompanySystemDto> userCompanySystems)throws FrameworkException;
	
	/**
	 * Single-user overload with an Integer systemId and a String companyId. The collection
	 * overload above takes ready-made UserCompanySystemDto entries instead.
	 */
	public void assignUserToCompanySystem(UserDto user, Integer systemId, String companyId)
			throws FrameworkException;
	
	/**
	 * Obtener los Usuarios de una Compania para un sistema
	 * @param company
	 * @param system
	 * @return
	 */
	public Collection<UserDto> getUsersByCompanySystem(Object company, Object system)throws FrameworkException;
	

	/**
	 * Obtener los AccessItemSet por Sistema
	 * @param system
	 * @return
	 */
	public Collection<AccessItemSetDto> getAccessItemSetsBySystem(Object system)throws FrameworkException;
	
	/**
	 * Obtener las companias por Usuario
	 * @param user
	 * @return
	 */
	public Collection<CompanyDto> getCompaniesByUser(Object user)throws FrameworkException;
	
	/**
	 * Obtener los Sistemas por Usuario y compania
	 * @param user
	 * @param company
	 * @return
	 */
	public Collection<SystemDto> getSystemsByUserCompany(Object user, Object company)throws FrameworkException; 

	/**
	 * Obtener los Sistemas por Usuario
	 * @param user
	 * @return
	 */
	public Collection<SystemDto> getSystemsByUser(Object user) throws FrameworkException;
	
	/**
	 * Obtener Sistemas por Usuario entregando solamente userLogin
	 * @param String userLogin
	 * @param boolean getAllSystem -> Si es true obtienes todos los sistemas sin restriccion
	 * @return
	 * @throws FrameworkException
	 */
    public Collection<SystemDto> getSystemsByUser(String userLogin, boolean showHidden, boolean onlyHttp, boolean getAllSystem) throws FrameworkException;

    /**
     * No getSystemsByUser(String, boolean) exists, so a String login passed with one flag resolves
     * to this Object overload. It has none of the onlyHttp or getAllSystem flags of the
     * four-argument String variant.
     */
    public Collection<SystemDto> getSystemsByUser(Object user, boolean showHidden) throws FrameworkException;

    /**
     * Obtener las Companias por Usuario y Sistema
     * @param user
     * @param system
     * @return
     */
    public Collection<CompanyDto> getCompaniesByUserSystem(Object user, Object system) throws FrameworkException;

    /**
     * Obtener los Usuarios por Sistema
     * @param system
     * @return
     */
    public Collection<UserDto> getUsersBySystem(Object system) throws FrameworkException;

    /**
     * Obtener los Usuarios por Compania
     * @param company
     * @return
     */
    public Collection<UserDto> getUsersByCompany(Object company) throws FrameworkException;

    /**
     * This and the next three methods are the login-string counterparts of the Object-typed user
     * lookups above.
     */
    public Collection<CompanyDto> getCompaniesByUserLogin(String userLogin) throws FrameworkException;

    /**
     * Mixes a String login with an Object system, so only the login's type is checked by the
     * compiler.
     */
    public Collection<CompanyDto> getCompaniesByUserLoginSystem(String userLogin, Object system) throws FrameworkException;

    public Collection<SystemDto> getSystemsByUserLogin(String userLogin) throws FrameworkException;

    public Collection<SystemDto> getSystemsByUserLoginCompany(String userLogin, Object company) throws FrameworkException;

    /**
     * Takes and returns a UserCompanySystemDto. Callers should use the returned object, because
     * the signature alone does not say whether the argument is changed as well.
     */
    public UserCompanySystemDto findUserCompanySystemAuthorizationAccessItems(UserCompanySystemDto userCompanySystem)
            throws FrameworkException;
	
	 /**
     * Asignar un usuario a varios sistemas
     * @param userCompanySystems
     * @throws FrameworkException
     */
    public void grantSystemsToUsers(Collection<UserCompanySystemDto> userCompanySystems)throws FrameworkException;
    
    /**
     * Desasignar un usuario de varios sistemas
     * @param userCompanySystems
     * @throws FrameworkException
     */
    public void revokeSystemsToUsers(Collection<UserCompanySystemDto> userCompanySystems)throws FrameworkException;

    /**
     * Obtener todos los Usuarios que no estan asignados a un sistema
     * @param userCompanySystem
     * @return
     * @throws FrameworkException
     */
    public SearchResultDTO<UserDto> getUsersNotInSystems(UserCompanySystemDto userCompanySystem) throws FrameworkException;
    
    /**
     * Obtener todos Usuarios que estan asignados a un sistemas
     * @param userCompanySystem
     * @return
     * @throws FrameworkException
     */
    public SearchResultDTO<UserDto> getUsersInSystems(UserCompanySystemDto userCompanySystem)throws FrameworkException;

    /**
     * Registro del perfil por compania-sistema
     * @param profileCompanySystemDto
     * @throws FrameworkException
     */
    public void createProfileCompanySystem(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException;
    
    /**
     * Actualizar informacion del perfil por compania - sistema
     * @param profileCompanySystemDto
     * @throws FrameworkException
     */
    public void updateProfileCompanySystem(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException;
    
    /**
     * Consulta de la informacion del perfil por compania-sistema
     * @param profileCompanySystemDto
     * @return ProfileCompanySystemDto
     * @throws FrameworkException
     */
    public ProfileCompanySystemDto findProfileCompanySystemUnique(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException;
    
    /**
     * Lista de perfiles asignadas a un usuario, en un sistema y compania específicos
     * @param profileCompanySystemDto
     * @return Collection<ProfileCompanySystemDto>
     * @throws FrameworkException
     */
    public Collection<ProfileCompanySystemDto> findProfileCompanySystemList(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException;
    
    
    /**
	 * Deshabilitar los accesos accesItemptions
	 * @param accciteTOdesable
	 * @throws FrameworkException
	 */
	public void disableAcciteofAcciteset(Collection<String> accciteTOdesable, UserVO user, SystemDto systemDto)
			throws FrameworkException;
	
	/**
	 * Deshabilitar los accesos accesItemFunctions
	 * @param acciteTOdesable
	 * @throws FrameworkException
	 */
	public void disableAcciteFunofAcciteset(Collection<String> acciteTOdesable, UserVO user, SystemDto systemDto)
			throws FrameworkException;
    
    /**
	 * Actualizar estado del sistema
	 * @param system
	 * @param userDto
	 * @throws FrameworkException
	 */
	void changeStatusSystem(SystemDto system,UserDto userDto) throws FrameworkException;
	
    /**
     * Agregar pregunta y respuesta a usuario
     */
    void saveQuestionAnswer(int idMessageSubject, Collection<String> questions, Collection<String> answers,
						    int idCompanySystemSession, String userLoginAdmin, UserDto userDTOSession) throws FrameworkException;

}
