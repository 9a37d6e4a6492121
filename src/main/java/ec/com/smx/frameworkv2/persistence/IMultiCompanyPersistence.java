package ec.com.smx.frameworkv2.persistence;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.Collection;

/**
 * Clase qe define los métodos comunes del mantenimiento Empresa / Sistema
 * relacionados con el acceso a obtencion, creacion, actualizacion u/o actualizacion de datos persistentes en la bd.
 */
public interface IMultiCompanyPersistence {

    // ****************************************************************************************
    // metodos relacionados con la tabla framework.company
    // ****************************************************************************************
    /**
     * Crea una empresa.
     *
     * @param companyDto {@link CompanyDto} que contiene los datos de la
     *                   empresa.
     */
    void createCompany(CompanyDto companyDto) throws FrameworkException;

    /**
     * Actualiza los datos de una empresa.
     *
     * @param companyDto {@link CompanyDto} que contiene los datos de la
     *                   empresa.
     */
    void updateCompany(CompanyDto companyDto) throws FrameworkException;

    /**
     * Elimina una empresa
     *
     * @param companyDto {@link CompanyDto}
     * @throws FrameworkException
     */
    void deleteCompany(CompanyDto companyDto) throws FrameworkException;

    /**
     * Obtiene todas las empresas existentes.
     *
     * @return {@link Collection} de objetos {@link CompanyDto}
     */
    public Collection<CompanyDto> getCompanies() throws FrameworkException;

    /**
     * Obtiene una empresa por su código.
     *
     * @param companyId codigo de la empresa.
     * @return {@link CompanyDto} que contiene los datos de la empresa.
     */
    public CompanyDto getCompanyById(String companyId) throws FrameworkException;

    // ****************************************************************************************
    // metodos relacionados con la tabla framework.company_system
    // ****************************************************************************************

    /**
     * Crea un registro de empresa - sistema
     *
     * @param companySystemDto {@link CompanySystemDto}
     * @throws FrameworkException
     */
    void createCompanySystem(CompanySystemDto companySystemDto) throws FrameworkException;

    /**
     * Updates an existing company-system record using the data carried in the given
     * CompanySystemDto; it pairs with createCompanySystem, and no value is returned.
     * FrameworkException is checked, so every caller must catch it or declare it.
     */
    void updateCompanySystem(CompanySystemDto companySystemDto) throws FrameworkException;

    /**
     * Deletes a company-system record. It takes the whole CompanySystemDto rather than a bare
     * identifier, like deleteCompany and deleteSystem, so callers pass the same DTO type they use
     * for create and update.
     */
    void deleteCompanySystem(CompanySystemDto companySystemDto) throws FrameworkException;

    /**
     * Obtiene las empresas por sistema.
     *
     * @param systemId {@link String} el identificador del sistema
     * @return {@link Collection} de {@link CompanyDto}
     * @throws FrameworkException
     */
    public Collection<CompanyDto> getCompaniesBySystem(String systemId) throws FrameworkException;

    /**
     * Obtiene los sistemas de una empresa dado el id de una empresa.
     *
     * @param companyId {@link Integer} el código de la empresa
     * @return {@link Collection} de {@link SystemDto}
     * @throws FrameworkException
     */
    public Collection<SystemDto> getSystemsByCompany(Integer companyId) throws FrameworkException;

    // ****************************************************************************************
    // metodos relacionados con la tabla framework.system
    // ****************************************************************************************
    /**
     * Crea un sistema.
     *
     * @param systemDto {@link SystemDto} que contiene los datos del sistema.
     */
    void createSystem(SystemDto systemDto) throws FrameworkException;

    /**
     * Actualiza los datos de un sistema.
     *
     * @param systemDto {@link SystemDto} que contiene los datos del sistema.
     */
    void updateSystem(SystemDto systemDto) throws FrameworkException;

    /**
     * Elimina un sistema.
     *
     * @param systemDto {@link SystemDto} que contiene los datos del sistema.
     */
    void deleteSystem(SystemDto systemDto) throws FrameworkException;

    /**
     * Obtiene las empresas segun el filtro.
     *
     * @param companyDto {@link CompanyDto}
     * @return {@link SearchResultDTO} de {@link CompanyDto}
     */
    public SearchResultDTO<CompanyDto> findCompanyList(CompanyDto companyDto) throws FrameworkException;

    /**
     * Obtiene todos los sistemas existentes.
     *
     * @return {@link Collection} de objetos {@link SystemDto}
     */
    public Collection<SystemDto> getSystems() throws FrameworkException;

    /**
     * Obtiene un sistema dado su systemId.
     *
     * @param systemId {@link String} el identificador del sistema
     * @return {@link SystemDto}
     */
    SystemDto getSystemById(String systemId) throws FrameworkException;

    // ****************************************************************************************
    // metodos relacionados con la tabla framework.user_company_system
    // ****************************************************************************************
    /**
     * Encuentra la lista de Usuarios dados la empresa y sistema.
     *
     * @param userCompanySystemDto {@link UserCompanySystemDto}
     * @return {@link Collection}
     */
    public Collection<UserCompanySystemDto> findUserCompanySystemList(UserCompanySystemDto userCompanySystemDto)
            throws FrameworkException;

    /**
     * Crea un registro de Usuario-Empresa-Sistema
     *
     * @param userCompanySystemDto {@link UserCompanySystemDto}
     */
    public void createUserCompanySystem(UserCompanySystemDto userCompanySystemDto) throws FrameworkException;

    /**
     * Actualiza un registro de Usuario-Empresa-Sistema
     *
     * @param userCompanySystemDto {@link UserCompanySystemDto}
     */
    public void updateUserCompanySystem(UserCompanySystemDto userCompanySystemDto) throws FrameworkException;

    /**
     * Elimina un registro de Usuario-Empresa-Sistema
     *
     * @param userCompanySystemDto {@link UserCompanySystemDto}
     */
    public void deleteUserCompanySystem(UserCompanySystemDto userCompanySystemDto) throws FrameworkException;

    /**
     * Looks up a single user-company-system record that matches the given criteria DTO. For a
     * result that may hold several records, findUserCompanySystemList takes the same DTO type and
     * returns a Collection instead.
     */
    public UserCompanySystemDto findUniqueUserCompanySystem(UserCompanySystemDto criteria) throws FrameworkException;

    /**
     * Single entry point covering both createUserCompanySystem and updateUserCompanySystem for one
     * record. The signature does not say which of the two happens for a given DTO; that choice
     * belongs to the implementing class.
     */
    public void createOrUpdateUserCompanySystem(UserCompanySystemDto userCompanySystemDto) throws FrameworkException;

    /**
     * Obtiene la lista de usuarios consultando por companyId y systemId
     *
     * @param companyId {@link Integer}
     * @param systemId  {@link String}
     * @return {@link Collection} de {@link UserDto}
     * @throws FrameworkException
     */
    public Collection<UserDto> getUsersByCompanySystem(final Integer companyId, final String systemId) throws FrameworkException;

    /**
     * Obtiene los conjuntos de eventos por sistema.
     *
     * @param systemId {@link String}
     * @return {@link Collection} de {@link AccessItemSetDto}
     * @throws FrameworkException
     */
    public Collection<AccessItemSetDto> getAccessItemSetsBySystem(String systemId) throws FrameworkException;

    /**
     * Obtiene todas las compañias,sistemas relacionados
     *
     * @return {@link Collection} de {@link CompanySystemDto}
     * @throws FrameworkException
     */
    public Collection<CompanySystemDto> getCompanySystems() throws FrameworkException;

    /**
     * Obtiene las compañias de un usuario.
     *
     * @param userLogin {@link String}
     * @return {@link Collection} de {@link CompanyDto}
     * @throws FrameworkException
     */
    public Collection<CompanyDto> getCompaniesByUser(String userLogin) throws FrameworkException;

    /**
     * Obtiene por empresa, todos los sistemas y valida por usuario la jefatura.
     *
     * @param log       {@link String} usuario logueado
     * @param companyId {@link Integer}
     * @return {@link Collection} de {@link SystemDto}
     * @throws FrameworkException
     */
    public Collection<SystemDto> getSystemsByUserCompany(String log, Integer companyId) throws FrameworkException;

    /**
     * Obtiene un listado de empresas segun el user login, sistemas y USER TYPE
     * (jefatura/usuario)
     *
     * @param log        {@link String} usuario logueado
     * @param softwareId {@link String} identificador del sistema
     * @return {@link Collection} de {@link CompanyDto}
     * @throws FrameworkException
     */
    public Collection<CompanyDto> getCompaniesByUserSystem(String log, String softwareId) throws FrameworkException;

    /**
     * Obtiene todos los usuarios de un sistema.
     *
     * @param systemId {@link String}
     * @return {@link Collection} de {@link UserDto}
     * @throws FrameworkException
     */
    public Collection<UserDto> getUsersBySystem(String systemId) throws FrameworkException;

    /**
     * Obtiene todos los usuarios de una empresa.
     *
     * @param companyId {@link Integer}
     * @return {@link Collection} de {@link UserDto}
     * @throws FrameworkException
     */
    public Collection<UserDto> getUsersByCompany(Integer companyId) throws FrameworkException;

    /**
     * Obtiene empresas por usuario.
     *
     * @param log {@link String}
     * @return {@link Collection} de {@link CompanyDto}
     * @throws FrameworkException
     */
    public Collection<CompanyDto> getCompaniesByUserLogin(String log) throws FrameworkException;

    /**
     * Obtiene empresas por user-login y systemId.
     *
     * @param log      {@link String}
     * @param systemId {@link String}
     * @return {@link Collection} de {@link CompanyDto}
     * @throws FrameworkException
     */
    public Collection<CompanyDto> getCompaniesByUserLoginSystem(String log, String systemId) throws FrameworkException;

    /**
     * Obtiene compañia por user-login, companyId y systemId.
     *
     * @param log       {@link String}
     * @param companyId {@link Integer}
     * @param systemId  {@link String}
     * @return {@link Collection} de {@link UserCompanySystemDto}
     * @throws FrameworkException
     */
    public Collection<UserCompanySystemDto> getCompanySystemByUserCompanySystem(String log, Integer companyId, String systemId) throws FrameworkException;

    /**
     * Obtiene sistemas por usuario.
     *
     * @param log {@link String}
     * @return {@link Collection} de {@link SystemDto}
     * @throws FrameworkException
     */
    Collection<SystemDto> getSystemsByUserLogin(String log) throws FrameworkException;

    /**
     * Obtiene sistemas por user-login y companyId.
     *
     * @param log       {@link String}
     * @param companyId {@link Integer}
     * @return {@link Collection} de {@link SystemDto}
     * @throws FrameworkException
     */
    Collection<SystemDto> getSystemsByUserLoginCompany(String log, Integer companyId) throws FrameworkException;

    /**
     * Productos por usuarios.
     *
     * @param log                   {@link String}
     * @param showDetailAccessItems flag para cargar lo detalles de
     *                              los AccessItems
     * @return {@link Collection} de {@link SystemDto}
     * @throws FrameworkException
     */
    public Collection<SystemDto> getSystemsByUser(String log, boolean showDetailAccessItems) throws FrameworkException;

    /**
     * Productos por usuarios.
     *
     * @param log                   {@link String}
     * @param showDetailAccessItems flag para cargar lo detalles de
     *                              los AccessItems
     * @param showInactiveSystems   flag para cargar sistemas
     *                              inactivos
     * @param showRemovedSystems    flag para cargar sistemas
     *                              eliminados
     * @return {@link Collection} de {@link SystemDto}
     * @throws FrameworkException
     */
    public Collection<SystemDto> getSystemsByUser(String log, boolean showDetailAccessItems, boolean showInactiveSystems, boolean showRemovedSystems) throws FrameworkException;

    /**
     * Takes a UserCompanySystemDto and returns a UserCompanySystemDto for the authorization access
     * items. The final modifier on the parameter has no effect in an interface declaration, so
     * implementations are free to omit it.
     */
    public UserCompanySystemDto findUserCompanySystemAuthorizationAccessItems(final UserCompanySystemDto userCompanySystemDto) throws FrameworkException;

    /**
     * Obtiene los usuarios que no pertenecen a un sistema segun la empresa
     *
     * @param criteria {@link UserCompanySystemDto}
     * @return {@link SearchResultDTO} de {@link UserDto}
     * @throws FrameworkException
     */
    public SearchResultDTO<UserDto> getUsersNotInSystems(UserCompanySystemDto criteria) throws FrameworkException;

    /**
     * Consulta los usuarios que pertenecen actulmente a un sistema.
     *
     * @param criteria {@link UserCompanySystemDto}
     * @return {@link SearchResultDTO} de {@link UserDto}
     * @throws FrameworkException
     */
    public SearchResultDTO<UserDto> getUsersInSystems(UserCompanySystemDto criteria) throws FrameworkException;

    /**
     * Permite crear un perfil de usuario en base al perfil de una empresa.
     *
     * @param profileCompanySystemDto {@link ProfileCompanySystemDto}
     */
    public void createProfileCompanySystem(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException;

    /**
     * Permite actualizar un perfil de usuario.
     *
     * @param profileCompanySystemDto {@link ProfileCompanySystemDto}
     */
    public void updateProfileCompanySystem(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException;

    /**
     * Permite obtener un registro de un perfil de usuario segun el filtro.
     *
     * @param profileCompanySystemDto {@link ProfileCompanySystemDto}
     * @return {@link ProfileCompanySystemDto}
     */
    public ProfileCompanySystemDto findProfileCompanySystemUnique(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException;

    /**
     * Permite obtener un listado de perfiles de usuario.
     *
     * @param profileCompanySystemDto {@link ProfileCompanySystemDto}
     * @return {@link Collection} de {@link ProfileCompanySystemDto}
     */
    public Collection<ProfileCompanySystemDto> findProfileCompanySystemList(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException;

}
