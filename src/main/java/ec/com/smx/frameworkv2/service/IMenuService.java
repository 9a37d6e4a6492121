/*
 * Declares menu operations for modules, options and functionalities, plus files attached to
 * options. Its five trans methods each take usuactualiz first and declare FrameworkException;
 * findOption and findModule take a VO filter and declare no checked exception. The four file
 * methods list an option's file records, fetch one file's content, and create or delete a
 * FileInformationDto.
 */
package ec.com.smx.frameworkv2.service;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDocumentDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ComponentDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.vo.AccessItemSetVO;
import ec.com.smx.frameworkv2.vo.AccessItemVO;

import java.util.Collection;
import java.util.List;

/**
 * Menu service: modules, options, functionalities and the files attached to options.
 */
public interface IMenuService {

	public void transUpdateOptionAndFunctionSatus(String usuactualiz,
			Collection<AccessItemDto> litaAccitem) throws FrameworkException;

	public void transCreateFunctionality(String usuactualiz, AccessItemFunctionDto accitefun)
			throws FrameworkException;

	public void transUpdateFunctionality(String usuactualiz, AccessItemFunctionDto accitefun)
			throws FrameworkException;

	public Collection<AccessItemDto> findOption(AccessItemVO accitefun);

	/**
	 * Carries a whole edit in one call: the AccessItemSetDto, its ComponentDto options, esedicio,
	 * dato and two function collections, the second a List. It is the only method here that also
	 * declares plain Exception, so callers must handle Exception.
	 */
	public void transUpdateCreateModuleOptionAndFunction(
			String usuactualiz,
			AccessItemSetDto acciteset,
			Collection<ComponentDto> setopt,
			Boolean esedicio,
			String dato,
			Collection<AccessItemComponentFunctionDto> optfun,
			List<AccessItemComponentFunctionDto> optfunDesactivadas)
			throws FrameworkException, Exception;

	public Collection<AccessItemSetDto> findModule(AccessItemSetVO accitesetvo);

	public void transChangeModuleStatus(String usuactualiz, Collection<AccessItemSetDto> lstAccitemSet) throws FrameworkException;

	public Collection<AccessItemDocumentDto> findDataFileOptionMenu(
			Integer companyId,
			String systemId,
			String accesItem) throws FrameworkException;

	/**
	 * Content comes back as a byte array located by company and a Long file id; the file's record
	 * is the FileInformationDto that the methods below create and delete.
	 */
	public byte[] findFileContentOptionSelected(
			Integer companyId,
			Long fileInforId) throws FrameworkException;

	public FileInformationDto createFileInformation(
			FileInformationDto fileinforDto) throws FrameworkException;

	public FileInformationDto deleteFileInformation(
			FileInformationDto fileInforDto) throws FrameworkException;
}
