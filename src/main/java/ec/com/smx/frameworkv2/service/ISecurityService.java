/*
 * Declares the main security contract: user accounts, passwords and their validation, login by
 * name, id or token, access items and item sets with their order and assignment to users, user
 * types, profiles, access-item controls typed as AccessItemFunctionDto, named sequences,
 * system-open state, and extended and additional user data. Most methods declare
 * FrameworkException; loginUser also declares SQLException, findUsersExtendedPaged declares plain
 * Exception, and nine declare nothing checked. Hibernate Criterion and Order and a JNDI DirContext
 * appear in signatures, so those types reach callers directly.
 */
package ec.com.smx.frameworkv2.service;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.util.constants.ItemHierarchySearchType;
import ec.com.smx.framework.util.constants.ValidityFrequencySequence;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.framework.util.dto.SequenceDto;
import ec.com.smx.frameworkv2.common.factory.UserAccesType;
import ec.com.smx.frameworkv2.multicompany.dto.AdditionalUserDataDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDtoId;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDtoId;
import ec.com.smx.frameworkv2.security.dto.UserSystemAccesDto;
import ec.com.smx.frameworkv2.security.dto.UserTypeDto;
import ec.com.smx.frameworkv2.vo.UserVO;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;

import javax.naming.directory.DirContext;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * Security service: users, passwords, login, access items and their sets, profiles, user types and sequences.
 */
public interface ISecurityService {

	/**
	 * user is typed Object here and in several other methods, such as disableUser and
	 * getItemsByUser, so the compiler does not check what is passed.
	 */
	public void addAccessItem(Object user, AccessItemDto accessitem) throws FrameworkException;

	/**
	 * Two changePassword overloads: one takes a UserDto, the other a String user id plus
	 * userAudit; both carry expresionValidacion as a separate String.
	 */
	public void changePassword(UserDto user, String oldpassword, String newpassword,String expresionValidacion) throws FrameworkException;

	public void changePassword(String userId, String oldpassword,String newpassword,String expresionValidacion,String userAudit) throws FrameworkException;

	public void createAccessItem(AccessItemDto accessitem) throws FrameworkException;

	public void createAccessItemSet(AccessItemSetDto menuset) throws FrameworkException;

	/**
	 * Overloaded with createUser(UserVO, ...) further down; both return the UserDto and take the
	 * two expression arguments in the same order.
	 */
	public UserDto createUser(UserDto user,String expresionValidacionNombreUsuario, String expresionValidacionPassword) throws FrameworkException;

	public void deleteAccessItemSet(AccessItemSetDto menuset) throws FrameworkException;

	public void deleteUser(UserDto user) throws FrameworkException;

	/**
	 * disableUser and enableUser take an Object user plus a userAudit String.
	 */
	public void disableUser(Object user,String userAudit) throws FrameworkException;

	public void enableUser(Object user,String userAudit) throws FrameworkException;

	public Collection<UserDto> findUsersByUserName(String userName, boolean debeIniciarPor, boolean debeTerminarPor, boolean considerarNombreCompleto) throws FrameworkException;

	/**
	 * Lookup by id also takes systemId, as does getAccessItemSetById.
	 */
	public AccessItemDto getAccessItemById(String accessitemid, String systemId) throws FrameworkException;

	public Collection<AccessItemDto> getAccessItems() throws FrameworkException;

	public Collection<AccessItemDto> getAccessItemsByAccessItemSetDto(Object menuset) throws FrameworkException;

	public Collection<AccessItemDto> getAccessItemsBySetOrder(Object menuset) throws FrameworkException;

	public Collection<AccessItemDto> getAccessItemsByParent(Object parent) throws FrameworkException;

	public Collection<AccessItemDto> getAccessItemsByUser(Object user) throws FrameworkException;

	public Collection<AccessItemDto> getAllAccessItemsByUser(Object user) throws FrameworkException;

	public AccessItemSetDto getAccessItemSetById(String menusetid, String systemId) throws FrameworkException;

	public Collection<AccessItemSetDto> getAccessItemSetBySystemId(String systemId) throws FrameworkException;

	public Collection<AccessItemSetDto> getAccessItemSets() throws FrameworkException;

	public Collection<String> getItemsByUser(Object user) throws FrameworkException;

	/**
	 * Returns a JNDI DirContext and, unlike most methods here, declares no checked exception.
	 */
	public DirContext getLdapContext();

	public AccessItemDto getParentAccessItem(AccessItemDto menu) throws FrameworkException;

	public String getSecretQuestion(Object user) throws FrameworkException;

	public UserDto getUserById(String userid) throws FrameworkException;

	public UserDto getUserPassword(UserDto user) throws FrameworkException;

	/**
	 * Returns void, so anything it finds can reach the caller only through state on the passed
	 * UserDto or through an exception.
	 */
	public void getUserPasswordStatus(UserDto userDto) throws FrameworkException;

	public UserTypeDto findUserTypeUnique(UserTypeDto userTypeDto) throws FrameworkException;

	public Collection<UserTypeDto> findUserTypeList(UserTypeDto userTypeDto) throws FrameworkException;

	public void createUserType(UserTypeDto userType)  throws FrameworkException;

	public void updateUserType(UserTypeDto userTypeDto)  throws FrameworkException;

	public Collection<UserDto> getUsers() throws FrameworkException;

	/**
	 * Takes a UserDto template plus a CriteriaSearch and returns a SearchResultDTO, while
	 * findUserByRestrictions below takes a raw Hibernate Criterion, which puts Hibernate on every
	 * caller's compile path.
	 */
	public SearchResultDTO<UserDto> getUsersByTemplate(UserDto userDto, CriteriaSearch criteriaSearch) throws FrameworkException;

	public Collection<UserDto> findUserByRestrictions(Criterion criterios) throws FrameworkException;

	public Collection<UserDto> getUsersByAccessItem(Object accessitem) throws FrameworkException;

	public Collection<UserDto> getUsersByLogin(String login, String type) throws FrameworkException;

	public Collection<UserDto> getUsersByLoginSystem(String login, String systemId) throws FrameworkException;

	public void grantAccessItemToUser(Object accessitem, Object user) throws FrameworkException;

	/**
	 * Declares java.sql.SQLException as well as FrameworkException, so callers must handle both.
	 */
	public UserDto loginUser(String login, String password, String rolType) throws FrameworkException, SQLException;

	public UserDto loginUserById(String userId, String password) throws FrameworkException;

	/**
	 * Login has three entry points: login, password and rolType; user id and password; or a token
	 * alone. Each returns a UserDto.
	 */
	public UserDto loginUsingToken(String token) throws FrameworkException;

	public UserDto userPassword(UserDto user) throws FrameworkException;

	public String recoverPassword(Object user, String answerquestion) throws FrameworkException;

	public void removeAccessItem(Object user, Object accessitem) throws FrameworkException;

	/**
	 * Moving an item's order takes an Object, like the user arguments.
	 */
	public void setAccessItemOrderDown(Object menu) throws FrameworkException;

	public void setAccessItemOrderUp(Object menu) throws FrameworkException;

	public void syncFromDataBase() throws FrameworkException;

	public void syncToDataBase() throws FrameworkException;

	public void updateAccessItem(AccessItemDto accessitem) throws FrameworkException;

	public void updateAccessItemSet(AccessItemSetDto menuset) throws FrameworkException;

	public void updateTemporalPassword(UserDto userDto) throws FrameworkException;

	public void updateUser(UserDto user,String expresionValidacionNombreUsuario, String expresionValidacionPassword) throws FrameworkException;

	/**
	 * Both validators return a primitive boolean and take the expression as a separate String;
	 * validarNombreUsuario also takes paraCrear.
	 */
	public boolean validarNombreUsuario(String nombreUsuario, String expresionValidacionNombreUsuario, boolean paraCrear) throws FrameworkException;

	public boolean validarPassword(String password, String expresionValidacionPassword) throws FrameworkException;

	public Collection<String> findAccessItemByUserCompanySystem(UserCompanySystemDto userCompanySystemDto, ItemHierarchySearchType itemHierarchySearchType, String itemStatus, String displayMode) throws FrameworkException;

	public Collection<UserDto> findUsers(UserDto userDto) throws FrameworkException;

	/**
	 * Page bounds are primitive ints here, so they cannot be null; countUsersByNameOrCompleteName
	 * takes the same two filters without bounds, so a caller can pair the count with a page.
	 */
	public Collection<UserDto> findUsersByNameOrCompleteName(String name, String completename, int firstResult, int maxResults) throws FrameworkException;

	public int countUsersByNameOrCompleteName(String name, String completename) throws FrameworkException;

	public void transUpdateCompleteName(String userId, String completeName) throws FrameworkException;

	public void createAccessItemControl(AccessItemFunctionDto accessItemControlDto) throws FrameworkException;

	public void updateAccessItemControl(AccessItemFunctionDto accessItemControlDto) throws FrameworkException;

	public AccessItemFunctionDto findAccessItemControlUnique(AccessItemFunctionDto accessItemControlDto) throws FrameworkException;

	public Collection<AccessItemFunctionDto> findAccessItemControlList(AccessItemFunctionDto accessItemControlDto) throws FrameworkException;

	public void createProfile(ProfileDto profileDto) throws FrameworkException;

	public void updateProfile(ProfileDto profileDto) throws FrameworkException;

	public ProfileDto findProfileUnique(ProfileDto profileDto) throws FrameworkException;

	public Collection<ProfileDto> findProfileList(ProfileDto profileDto) throws FrameworkException;

	public void enabledProfileAndDependency(ProfileDto profileDto) throws FrameworkException;

	/**
	 * The three getSequenceValue overloads add an initial value, then a validity Timestamp and a
	 * ValidityFrequencySequence; resetSequence takes those last three with a key and returns a
	 * SequenceDto instead of a String.
	 */
	public String getSequenceValue(String sequenceName) throws FrameworkException;

	public String getSequenceValue(String sequenceName, String initValue) throws FrameworkException;

	public String getSequenceValue(String sequenceName, String initValue, Timestamp sequenceValidity, ValidityFrequencySequence validityFrequencySequence) throws FrameworkException;

	public SequenceDto resetSequence(String key, String initValue, Timestamp sequenceValidity, ValidityFrequencySequence validityFrequencySequence) throws FrameworkException;

	public Collection<AccessItemComponentFunctionDto> findAccessItemComponentFunctions(String sysId, String accessItemId) throws FrameworkException;

	public UserDto createUser(UserVO user,String expresionValidacionNombreUsuario, String expresionValidacionPassword) throws FrameworkException;

	/**
	 * This run of finders, through findAccessItems(String, String), declares no checked exception;
	 * findAccessItemSets and the first findAccessItems take loadAll as a Boolean, which can be
	 * null.
	 */
	public Collection<SystemDto> findSystems(Integer companyId);

	public Collection<AccessItemSetDto> findAccessItemSets(String systemId, Boolean loadAll);

	/**
	 * findAccessItems is overloaded on (AccessItemSetDtoId, Boolean) and (String, String);
	 * findAccessItems(null, null) does not compile because neither form is more specific, so a
	 * literal null needs a cast.
	 */
	public Collection<AccessItemDto> findAccessItems(AccessItemSetDtoId accessItemSetId, Boolean loadAll);

	public Collection<AccessItemFunctionDto> findAccessItemFunctions(AccessItemDtoId accessItemId);

	public Collection<AccessItemDto> findAccessItems(String referenceCode, String codeValueAcciteSet);

	public void transSaveAggrementAccepted(UserDto usuario, CatalogValueDto catalogoValor, int infoSysId) throws FrameworkException;

	/**
	 * Keyed by activeDirectoryName, returns UserCompanySystemDto records and declares no checked
	 * exception, while transSystemOpenByUser, keyed the same way, returns a Boolean and declares
	 * FrameworkException.
	 */
	public Collection<UserCompanySystemDto> findSystemByUser(String activeDirectoryName);

	public Boolean transSystemOpenByUser(String activeDirectoryName, String systemId, String status) throws FrameworkException;

	/**
	 * Overloaded: one form takes a UserSystemAccesDto with a status, the other a user id, a system
	 * id, a status and a UserAccesType.
	 */
	public void transUpdateSystemOpen(UserSystemAccesDto systemAccesDto, String status) throws FrameworkException;

	public void transUpdateSystemOpen(String userId, String sysId, String status, UserAccesType userAccesType) throws FrameworkException;

	/**
	 * Declares plain Exception, so callers must catch Exception; its Integer page bounds can be
	 * passed null, unlike the int bounds of findUsersByNameOrCompleteName.
	 */
	public Collection<UserExtendDto> findUsersExtendedPaged(UserExtendDto userExtendDto, Integer firstResult, Integer maxResults) throws Exception;

	/**
	 * The create methods for extended and additional user data declare no checked exception, while
	 * their update counterparts declare FrameworkException.
	 */
	public void transCreateUserExtendDto(UserExtendDto userExtendDto);

	public void transUpdateUsersExtended(UserExtendDtoId userExtendDtoId, Boolean status, String userId) throws FrameworkException;

	/**
	 * Takes Integer page bounds, a Long countResults and a Hibernate Order alongside the filter
	 * DTO, and returns a SearchResultDTO.
	 */
	public SearchResultDTO<AdditionalUserDataDto> findAdditionalUsersDataPaged(AdditionalUserDataDto additionalUserDataDto, Integer firstResult, Integer maxResult, Long countResults, Order order) throws FrameworkException;

	public void transCreateAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto);

	public void transUpdateAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto) throws FrameworkException;
}
