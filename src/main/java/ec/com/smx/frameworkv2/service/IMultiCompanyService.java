/*
 * Declares the multi-company contract: creating, updating and deleting companies and systems,
 * linking companies to systems and users to company-system pairs, profile-company-system records,
 * and lookups that go from a company, system, user or login to the others. Every method declares
 * FrameworkException. Many arguments are typed Object, so the compiler checks nothing about them,
 * and which classes are accepted rests with the implementation.
 */
package ec.com.smx.frameworkv2.service;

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
 * Multi-company service: companies, systems and their assignment to users and profiles.
 */
public interface IMultiCompanyService {

	public void createCompany(CompanyDto c) throws FrameworkException;

	public void updateCompany(CompanyDto c) throws FrameworkException;

	public void deleteCompany(CompanyDto c) throws FrameworkException;

	public Collection<CompanyDto> getCompanies() throws FrameworkException;

	/**
	 * The company key is a String here, while assignUserToCompanySystem takes an Integer comid and
	 * transSaveQuestionAnswer an int.
	 */
	public CompanyDto getCompanyById(String comid) throws FrameworkException;

	public void assignCompanyToSystem(Object com, Object sys,
			String sistemaUserId) throws FrameworkException;

	public void deassignCompanyFromSystem(Object com, Object sys)
			throws FrameworkException;

	public Collection<CompanyDto> getCompaniesBySystem(Object sys)
			throws FrameworkException;

	public Collection<SystemDto> getSystemsByCompany(Object com)
			throws FrameworkException;

	public void createSystem(SystemDto s) throws FrameworkException;

	public void createCompanySystem(CompanySystemDto c) throws FrameworkException;

	public void updateSystem(SystemDto s) throws FrameworkException;

	public void deleteSystem(SystemDto s) throws FrameworkException;

	public SearchResultDTO<SystemDto> findSystemList(SystemVO systemVO)
			throws FrameworkException;

	public SearchResultDTO<CompanyDto> findCompanyList(CompanyDto companyDto)
			throws FrameworkException;

	public Collection<SystemDto> getSystems() throws FrameworkException;

	public SystemDto getSystemById(String sysid) throws FrameworkException;

	/**
	 * Overloaded: this form takes UserCompanySystemDto links in bulk, the next a UserDto with an
	 * Integer company id and a String system id; deassignUserFromCompanySystem exists only in the
	 * second shape.
	 */
	public void assignUserToCompanySystem(Collection<UserCompanySystemDto> userCompanySystemList) throws FrameworkException;

	public void assignUserToCompanySystem(UserDto usuario, Integer comid, String sysid) throws FrameworkException;

	public void deassignUserFromCompanySystem(UserDto usuario, Integer comid, String sysid) throws FrameworkException;

	public Collection<UserDto> getUsersByCompanySystem(Object com, Object sys)
			throws FrameworkException;

	public Collection<AccessItemSetDto> getAccessItemSetsBySystem(Object sys)
			throws FrameworkException;

	public Collection<CompanyDto> getCompaniesByUser(Object usuario) throws FrameworkException;

	public Collection<SystemDto> getSystemsByUserCompany(Object usuario,
			Object company) throws FrameworkException;

	public Collection<SystemDto> getSystemsByUser(Object usuario)
			throws FrameworkException;

	/**
	 * One of three getSystemsByUser overloads. A call with a String and a single boolean resolves
	 * to the (Object, boolean) form, since String is an Object; this form is chosen only when all
	 * three booleans are given, e.g. a String with true, false, true.
	 */
	public Collection<SystemDto> getSystemsByUser(String userid, boolean includeSystemsWithoutUrl, boolean includeSystemsWithoutStyle, boolean administrable) throws FrameworkException;

	public Collection<CompanyDto> getCompaniesByUserSystem(Object usuario,
			Object system) throws FrameworkException;

	public Collection<UserDto> getUsersBySystem(Object system)
			throws FrameworkException;

	public Collection<UserDto> getUsersByCompany(Object company)
			throws FrameworkException;

	public Collection<CompanyDto> getCompaniesByUserLogin(String usrloginnam)
			throws FrameworkException;

	public Collection<CompanyDto> getCompaniesByUserLoginSystem(String usrloginnam, Object system)
			throws FrameworkException;

	public Collection<SystemDto> getSystemsByUserLogin(String usrloginnam)
			throws FrameworkException;

	public Collection<SystemDto> getSystemsByUserLoginCompany(String usrloginnam, Object company)
			throws FrameworkException;

	public Collection<SystemDto> getSystemsByUser(Object usuario, boolean includeSystemsWithoutUrl)
			throws FrameworkException;

	/**
	 * Grant and revoke each take a collection of UserCompanySystemDto, so one call covers many
	 * user, company and system links.
	 */
	public void transGrantSystemsToUsers(Collection<UserCompanySystemDto> userCompanySystems)
			throws FrameworkException;

	public void transRevokeSystemsToUsers(Collection<UserCompanySystemDto> userCompanySystems)
			throws FrameworkException;

	/**
	 * Both user searches take one UserCompanySystemDto as their only argument and return a
	 * SearchResultDTO of UserDto.
	 */
	public SearchResultDTO<UserDto> findUsersNotInSystems(
			UserCompanySystemDto userCompanySystem) throws FrameworkException;

	public SearchResultDTO<UserDto> findUsersInSystems(
			UserCompanySystemDto userCompanySystem) throws FrameworkException;

	/**
	 * Writes and both reads of profile-company-system records take a single
	 * ProfileCompanySystemDto; findProfileCompanySystemUnique returns one record and
	 * findProfileCompanySystemList a collection.
	 */
	public void createProfileCompanySystem(
			ProfileCompanySystemDto profileCompanySystemDto)
			throws FrameworkException;

	public void updateProfileCompanySystem(
			ProfileCompanySystemDto profileCompanySystemDto)
			throws FrameworkException;

	public ProfileCompanySystemDto findProfileCompanySystemUnique(
			ProfileCompanySystemDto profileCompanySystemDto)
			throws FrameworkException;

	public Collection<ProfileCompanySystemDto> findProfileCompanySystemList(
			ProfileCompanySystemDto profileCompanySystemDto)
			throws FrameworkException;

	/**
	 * Both disable methods share one signature: a collection of String ids, a UserVO and a
	 * SystemDto.
	 */
	public void disableAcciteofAcciteset(Collection<String> accitesetlst,
			UserVO usro,SystemDto system)
			throws FrameworkException;

	public void disableAcciteFunofAcciteset(Collection<String> accitesetlst,
			UserVO usro,SystemDto system)
			throws FrameworkException;

	public void changeStatusSystem(SystemDto systemDto,UserDto userDto) throws FrameworkException;

	/**
	 * comid is a primitive int, so it cannot be null, and count is a separate int that the
	 * signature does not tie to the sizes of questionLst and answerLst.
	 */
	public void transSaveQuestionAnswer(int count, Collection<String> questionLst, Collection<String> answerLst,
			int comid, String systemId, UserDto usuario) throws FrameworkException;
}
