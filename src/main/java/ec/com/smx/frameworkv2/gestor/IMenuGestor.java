/*
 * Declares menu administration: saving a module with its components and the function links to add
 * and remove, searching modules and options through value-object filters, switching the status of
 * a batch of modules, and listing, reading, creating and deleting file records tied to menu
 * options. Only the two search methods declare no checked exception. Every other method declares
 * FrameworkException.
 */
package ec.com.smx.frameworkv2.gestor;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDocumentDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ComponentDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.vo.AccessItemSetVO;
import ec.com.smx.frameworkv2.vo.AccessItemVO;

import java.util.Collection;

public interface IMenuGestor {

	/**
	 * Declares the broad Exception as well as FrameworkException, so callers must catch or rethrow
	 * Exception.
	 */
	public void updateCreateModuleOptionAndFunction(String systemId, AccessItemSetDto moduleDto,
            Collection<ComponentDto> componentDtos, Boolean isNewAccessItem, String accessItemSetId,
            Collection<AccessItemComponentFunctionDto> accessItemComponentFunctionDtosToAdd,
            Collection<AccessItemComponentFunctionDto> accessItemComponentFunctionDtosToRemove) throws FrameworkException, Exception;

	/**
	 * Callers build an AccessItemSetVO filter and receive AccessItemSetDto results.
	 */
	public Collection<AccessItemSetDto> findModule(AccessItemSetVO moduleVO);
	
	public Collection<AccessItemDto> findOptionFunction(
			AccessItemVO functionVO);


	/**
	 * A single status string is applied to every module in the collection passed in.
	 */
	public void transChangeModuleStatus(String moduleStatus, Collection<AccessItemSetDto> modulesToUpdate) throws FrameworkException;
	
	

	 /**
	  * Takes the system as an Integer, unlike the String systemId of the save method, along with
	  * the option id and the user's login.
	  */
	 public Collection<AccessItemDocumentDto> findDataFileOptionMenu(Integer systemId, String optionId, String userLogin) throws FrameworkException;

     /**
      * Returns the whole file content as a byte array, addressed by company and a Long file id.
      */
     public byte[] findFileContentOptionSelected(Integer systemId, Long fileId) throws FrameworkException;

     /**
      * Takes a FileInformationDto and also returns one, so callers should use the returned object.
      */
     FileInformationDto createFileInformation(final FileInformationDto fileInformationDtoForCreation) throws FrameworkException;

	/**
	 * Deletion is addressed by a whole DTO rather than an id, and a DTO is handed back.
	 */
	FileInformationDto deleteFileInformation(FileInformationDto fileInformationDtoForCreation) throws FrameworkException;

	
}
