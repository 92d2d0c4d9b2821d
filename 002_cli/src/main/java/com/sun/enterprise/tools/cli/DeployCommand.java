package com.sun.enterprise.tools.cli;

import com.sun.enterprise.admin.servermodel.AppServerInstance;
import com.sun.enterprise.admin.servermodel.ServerInstanceManager;
import com.sun.enterprise.admin.servermodel.beans.HttpServiceComponentBean;
import com.sun.enterprise.admin.servermodel.beans.VirtualServer;
import com.sun.enterprise.admin.servermodel.beans.VirtualServerClass;
import com.sun.enterprise.admin.servermodel.util.ServerModelIterator;
import com.sun.enterprise.admin.util.Debug;
import com.sun.enterprise.tools.cli.framework.CommandException;
import com.sun.enterprise.tools.cli.framework.CommandFactory;
import com.sun.enterprise.tools.cli.framework.CommandValidationException;
import com.sun.enterprise.tools.cli.framework.Operand;
import com.sun.enterprise.tools.cli.framework.Option;
import com.sun.enterprise.tools.cli.framework.ValidCommand;
import com.sun.enterprise.tools.cli.framework.ValidOption;
import com.sun.enterprise.webservice.ClientWsdlPublisher;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;

/**
* This class implements the <code>deploy</code> subcommand.
*
*/
public class DeployCommand extends BaseDeploymentCommand
{
	// option names
	private static final String CONTEXT_ROOT_OPTION = "contextroot";
	/**
	 * Compared against the command name rather than read as an option: when this class runs as
	 * deploydir, every branch calls the directory variant of the deploy call.
	 */
	private static final String FORCE_DEPLOY_OPTION = "force";
	private static final String PRECOMPILE_JSP_OPTION = "precompilejsp";
	private static final String VERIFY_OPTION = "verify";
    private static final String UPLOAD_OPTION = "upload";
	private static final String COMPONENT_NAME = "name";
    private static final String DEPLOY_DIR = "deploydir";
    private static final String RETRIEVE_DIR = "retrieve";
    private static final String VIRTUAL_SERVERS = "virtualservers";
	/**
	 * Virtual server class whose servers become the targets when no virtualservers option is
	 * given.
	 */
	private static final String VS_CLASS = "defaultclass";
	private static final String DELIMETER = ",";
    private static final String DB_VENDOR_NAME_OPTION = "dbvendorname";
    private static final String CREATE_TABLES_OPTION = "createtables";
    private static final String DROP_AND_CREATE_TABLES_OPTION = "dropandcreatetables";
    private static final String UNIQUE_TABLENAMES_OPTION = "uniquetablenames";
	/**
	 * Left out of the default target list, and so also rejected when named in the virtualservers
	 * option.
	 */
	private static final String ADMIN_VS = "admin-vs";	

 
	
    /**
    * This method validates all the command options specified
    * @return boolean <code>true</code> if valid command options are specified.
    * @exception CommandValidationException in case of incorrect options and/or operands
    */
	public boolean validateOptions() throws CommandValidationException
	{
		return super.validateOptions();
	}

    /**
    * This method executes the <code>deploy</code> command.
    * @exception CommandException in case of command execution errors.
    * @exception CommandValidationException in case of incorrect options and/or operands.
    */
	public void runCommand() throws CommandException, CommandValidationException
	{
		// If validateOptions fails, lets not continue with this command
		if (!validateOptions())
			return;


        String filePath = null;
        AppServerInstance si;
		try
		{
			filePath = ((Operand)getOperands().get(0)).getName();
			boolean isUpload = new Boolean(getBooleanOptionValue(UPLOAD_OPTION)).booleanValue();
			// A missing local file is fatal only when uploading; without upload the path is passed
			// to the server unchanged, so it need not exist on this machine.
			if( !(new File(filePath).exists()) && isUpload) 
            {
                throw new CommandValidationException ( 
				                  getLocalizedString("FileNotFoundOnLocalMachine") );				
            }
			ServerInstanceManager sim = getServerInstanceManager();
			si = sim.getServerInstance(getInstanceOption());
			String componentName = getComponentName();
            Debug.println("Component name = " + componentName);
            // A derived name can be empty: an operand named ".ear" has its only dot at index 0,
            // which gives "".
            if(componentName == null || componentName.equals("")){
                throw new CommandValidationException( getLocalizedString("ComponentNameNull"));
            }
            boolean isVerify = new Boolean(getBooleanOptionValue(VERIFY_OPTION)).booleanValue();
			String type = getType();
			Properties props = getCMPProperties();
			
			// check if context-root is specifed for only web module
			if(type != null && ( findOption(CONTEXT_ROOT_OPTION) != null ) && (!type.equalsIgnoreCase("web"))) {
				printMessage(getLocalizedString("InvalidContextRoot", new Object[]{type}));
			}
			
            // check for non-supported types
            if( ( type == null ) || 
				(!type.equalsIgnoreCase("application")) && 
				(!type.equalsIgnoreCase("web")) &&
				(!type.equalsIgnoreCase("ejb")) && 
				(!type.equalsIgnoreCase("connector"))) {
                throw new CommandValidationException(getLocalizedString(
						"InvalidComponentType", new Object[]{componentName, type}));
            }            

            // The directory variants take no upload flag, and the application and ejb directory
            // variants also take no CMP properties.
            if(type.equalsIgnoreCase("application"))
            {
                String virtualServers = getVirtualServers(si);
                boolean precompileJSP = new Boolean( getBooleanOptionValue(PRECOMPILE_JSP_OPTION) ).booleanValue();
                Debug.println("Virtual servers = " + virtualServers);

                boolean isLoaded;
                if( getName().equals(DEPLOY_DIR) ) {
                    isLoaded = (si.deployApplicationDirectory(filePath, componentName, true,
                        virtualServers, isForceDeploy(), isVerify, precompileJSP));
                } else {
                    isLoaded = (si.deployApplication(filePath, componentName, true, 
                    virtualServers, isForceDeploy(), isVerify, precompileJSP, isUpload, props));
                }

                // Success is printed even when the module did not load; a false isLoaded only adds
                // a second message.
                printMessage(getLocalizedString("DeployedApplication") + " " + componentName);

                if(!isLoaded) {
                    printMessage(getLocalizedString("CouldNotLoadApplication"));
                }
            }
            else if(type.equalsIgnoreCase("web"))
            {
                String virtualServers = getVirtualServers(si);
                boolean precompileJSP = new Boolean( getBooleanOptionValue(PRECOMPILE_JSP_OPTION) ).booleanValue();
                Debug.println("Virtual servers = " + virtualServers);

				// Defaults to the operand's file name without its last extension, e.g.
				// "/tmp/shop.war" gives "shop".
				String contextRoot = getContextRoot();

                boolean isLoaded;
                if( getName().equals(DEPLOY_DIR) ) {
                    isLoaded = (si.deployWarModuleDirectory(filePath, componentName, contextRoot, 
                        true, virtualServers, isForceDeploy(), isVerify, precompileJSP));
                } else {
                    isLoaded = (si.deployWarModule(filePath, componentName, contextRoot, true,
					    virtualServers, isForceDeploy(), isVerify, precompileJSP, isUpload));
                }

                printMessage(getLocalizedString("DeployedWARModule") + " " + componentName);

                if(!isLoaded) {
                    printMessage(getLocalizedString("CouldNotLoadWARModule"));
                }
            }
            else if(type.equalsIgnoreCase("ejb"))
            {
                boolean isLoaded;
                if( getName().equals(DEPLOY_DIR) ) {
                    isLoaded = (si.deployEJBJarModuleDirectory(filePath, componentName, 
                        isForceDeploy(), isVerify));
                } else {
                    isLoaded = (si.deployEJBJarModule(filePath, componentName, 
                        isForceDeploy(), isVerify, isUpload, props));
                }

                printMessage(getLocalizedString("DeployedEJBModule") + " " + componentName);

                if(!isLoaded) {
                    printMessage(getLocalizedString("CouldNotLoadEJBModule"));
                }
            }
            else if( type.equalsIgnoreCase("connector")) 
            {
                boolean isLoaded;
                if( getName().equals(DEPLOY_DIR) ) {
                    isLoaded = (si.deployConnectorModuleDirectory(filePath, componentName, isForceDeploy(), isVerify));
                } else {
                    isLoaded = (si.deployConnectorModule(filePath, componentName, isForceDeploy(), isVerify, isUpload));
                }
                printMessage(getLocalizedString("DeployedConnector") + " " + componentName);

                if(!isLoaded) {
                    printMessage(getLocalizedString("CouldNotLoadConnector"));
                }
            }
        }
        catch(Exception e)
        {
            // Every failure, including the CommandValidationException thrown above, leaves as a
            // CommandException carrying only the message. IasAdminMain therefore prints no usage
            // text for it.
            Debug.printStackTrace(e);
			printError(getLocalizedString("CannotDeployComponent"));
            throw new CommandException(e.getLocalizedMessage());
        }
        // Reached only after a successful deploy, because the catch above always rethrows; this is
        // also why si is definitely assigned here.
        try {
            // retrieve client JAR if needed
            String location = retrieveClientJAR(si);
            if(location != null) {
                printMessage(getLocalizedString("RetrievedClientJAR") + location);
            }
            // Runs whether or not the retrieve option is given, and its failures are reported with
            // the client JAR message.
            retrieveWsdlFiles(si, filePath);
        } catch(Exception e) {
            printError(getLocalizedString("CannotRetrieveClientJAR"));
            throw new CommandException(e.getLocalizedMessage());
        }

        Debug.println( getClass().getName() + " : Command executed" );
    }

    /**
    * This method returns the component name on which the operation has to be performed.
    * @return java.lang.String <code>component name</code> on which the operation has to be performed.
    */
    private String getComponentName()
    {
        // An explicit name option wins; otherwise the name is derived from the operand.
        Option nameOption = findOption(COMPONENT_NAME);
        String name = null;
        if( nameOption != null ) { // value is specified in the command line
            name = nameOption.getValue();
        }
        if(name == null) // value is not specified in the command line
        {
            name = getNameFromFilePath();

        }
        return name;
    }


    /**
    * If the name of the module is not specified in the command line, 
    * the name of the module should be obtained from the operand of the command
    * which gives the path of the module to be deployed to server instance.
    * @return java.lang.String <code>name of the component</code> from the file path.
    */
     private String getNameFromFilePath()
     {
		String fileNameOperand = ((Operand)getOperands().get(0)).getName();
		String fileName = new File(fileNameOperand).getName();
        // Strips only the last extension: "/apps/shop.v2.ear" gives "shop.v2", and a name with no
        // dot is kept whole.
        int toIndex = fileName.lastIndexOf('.');
        if(toIndex < 0)
        {
            toIndex = fileName.length();
        }
        String name = fileName.substring(0, toIndex);
        return name;
    }


    /**
    * This method returns the component type for the operand 
    * specified either by user explicitly or the default taken from the operand file.
    * @return java.lang.String <code>component type</code> of the operand.
    */
    private String getType()
    {

        Option typeOption = findOption("type");
        String type = null;
        if(typeOption != null)
        {
            type = typeOption.getValue();
        }
        // "all" is treated like no type at all, and the type is derived from the operand.
        if(type == null || type.equals("all"))
        {

            String fileName = ((Operand)getOperands().get(0)).getName();

			// this is case if deploy-dir is true 
			if (filePathIsDirectory()) {
				return "application";
			}

			int lastIndex = fileName.lastIndexOf('.');

			// set type to null by default
			String fileType = null;

			if(lastIndex >= 0) {
				fileType = fileName.substring(lastIndex + 1);
            }

			// An extension other than ear, war, jar or rar leaves type null. A path with no dot at
			// all defaults to application.
			if(fileType != null) {
                if(fileType.equalsIgnoreCase("ear")) {
                    type = "application";
                } else if(fileType.equalsIgnoreCase("war")) {
                    type = "web";
                } else if(fileType.equalsIgnoreCase("jar")) {
                    type = "ejb";
                } else if(fileType.equalsIgnoreCase("rar")) {
                    type = "connector";
                }
			} else {
				type = "application";
			}
        }
        return type;
    }
    /**
    * This method returns context root option specified for deployment of web module on server instance
    * @return java.lang.String <code>context-root</code> of web module.
    */
    private String getContextRoot()
    {
        Option contextRootOption = findOption(CONTEXT_ROOT_OPTION);
        String contextRoot = null;
        if( contextRootOption != null ) { // value is specified in the command line
            contextRoot = contextRootOption.getValue();
        }
        if(contextRoot == null) {
            contextRoot = getNameFromFilePath();
        }
        return contextRoot;
    }

    /**
     * Accepts only "true" or "false" in any case; any other value is a validation error naming the
     * option.
     */
    private boolean isForceDeploy() throws CommandValidationException
    {
        Option forceDeployOption = findOption(FORCE_DEPLOY_OPTION);
        String isForceDeployStr = null;
        if( forceDeployOption != null ) {
            isForceDeployStr = forceDeployOption.getValue();
        }

        boolean isForceDeploy = false;

        if(isForceDeployStr == null) {
            throw new CommandValidationException(getLocalizedString("InvalidOptionValue") + ": " 
                + forceDeployOption.getName().toLowerCase());
        } else if(isForceDeployStr.equalsIgnoreCase("true")) {
            isForceDeploy = true;
        } else if(isForceDeployStr.equalsIgnoreCase("false")) {
            isForceDeploy = false;
        } else {
            throw new CommandValidationException(getLocalizedString("InvalidOptionValue") + ": " 
                + forceDeployOption.getName().toLowerCase());
        }

        return isForceDeploy;
    }

	private boolean filePathIsDirectory() 
	{
        String fileName = ((Operand)getOperands().get(0)).getName();
        return new File(fileName).isDirectory();
	}

    /**
    * Retrieve client JAR if needed.
    */
    private String retrieveClientJAR(AppServerInstance si) throws CommandException
    {
        Option retrieveOption = findOption(RETRIEVE_DIR);
        // Without the retrieve option nothing is exported, and null tells the caller to print
        // nothing.
        if (retrieveOption == null) {
            return null;
        }
        
        // get module type
        String type = getType();

        // application and a null type use 1001 and ejb uses 1003; web and connector cannot export
        // client stubs and fail here.
        int moduleType = 1001;

        if(type != null) {
            if(type.equalsIgnoreCase("application")) {
                moduleType = 1001;
            } else if(type.equalsIgnoreCase("ejb")) {
                moduleType = 1003;
            } else {
                throw new CommandException(getLocalizedString("CannotRetrieveClientJARForType"));
            }
        }

        try {
            // wait the configured number of milliseconds before retrieving the client JAR
            Long waitTime = Long.getLong("com.sun.aas.reconfigWaitMillis",
                                           new Long(0l));
            if (waitTime > 0) {
                Thread.currentThread().sleep(waitTime.longValue());
            }
            
            String dirPath = retrieveOption.getValue();
            // Uses the same derived name as the deploy, so the export addresses the component just
            // deployed.
            String location = si.exportClientStubs(getComponentName(), moduleType, dirPath);
            return location;
        } 
        catch(Exception e) {
            Debug.printStackTrace(e);
            throw new CommandException(e.getLocalizedMessage());
        }
    }

    /**
    * Retrieve WSDL files if needed
    */
    private void retrieveWsdlFiles(AppServerInstance si, String srcModulePath) throws Exception
    {
        String type = getType();
        ModuleType moduleType = null;

        if(type.equalsIgnoreCase("application")) {
            moduleType = ModuleType.EAR;
        } else if(type.equalsIgnoreCase("web")) {
            moduleType = ModuleType.WAR;
        } else if(type.equalsIgnoreCase("ejb")) {
            moduleType = ModuleType.EJB;
        } 

        if(type != null) {
            ClientWsdlPublisher publisher = 
                new ClientWsdlPublisher();
            publisher.retrieveWsdlFiles(si, getComponentName(), moduleType, srcModulePath);
        }
    }

	/**
     * To specify one or more virtual server id's to which the component is mapped.
     * If not specified then the component is mapped to all the virtual servers in the default virtual server class.
     *
	 * @param instance is a AppServerInstance 
	 *
	 * @return String of virtual server listders deliminated by
	 * comma's.
	 */

	private String getVirtualServers(AppServerInstance instance) 
		throws  CommandValidationException, CommandException
	{

		// Holds every id in the default class except admin-vs. It is both the default target list
		// and the set that explicit ids are checked against.
		Vector vsList = new Vector();
		try {
			HttpServiceComponentBean httpService = instance.getHttpService();
			VirtualServerClass vsclass = httpService.getVirtualServerClass(VS_CLASS);
			ServerModelIterator iter = vsclass.getVirtualServers();

			while (iter.hasNext()) {
				VirtualServer vs = (VirtualServer)iter.next();
				Debug.println("VirtualServer: " + vs.getVirtualServerId());

				/** 
			 	 * Don't add "admin-vs" vs id to the vsList.
				 */ 
				if( !vs.getVirtualServerId().equals(ADMIN_VS) )
					vsList.add(vs.getVirtualServerId());
			}
		} catch( Exception e) {
			Debug.printStackTrace(e);
			throw new CommandException(e.getLocalizedMessage());
		}

		Option vsOption = findOption(VIRTUAL_SERVERS);

		// No virtual servers specified explicitly by the user.
		// In this case, we need to consider each virtual servers defined in the vsList.

		if( (vsOption == null) || (vsOption.getValue().equals("") ) ) {
			String vsStr = "";
			Iterator vsIter = vsList.iterator();
			while(vsIter.hasNext()) {
				String vsStrTemp = (String) vsIter.next();
				vsStr = vsStr + vsStrTemp;			
				if(vsIter.hasNext()) {
					vsStr = vsStr + DELIMETER;
				} 
			}	
			return vsStr;
		}

		String vsStr = vsOption.getValue();
		Vector virtualServers = new Vector();

		// StringTokenizer skips empty tokens, so "vs1,,vs2" yields vs1 and vs2. Tokens are not
		// trimmed, so " vs2" fails the lookup below.
		StringTokenizer tokenizer = new StringTokenizer(vsStr, DELIMETER);
		while (tokenizer.hasMoreTokens() ) {
			String vs = tokenizer.nextToken();
			// A repeated id is a validation error, while an unknown id raises a plain
			// CommandException.
			if (virtualServers.contains(vs)) {
				throw new CommandValidationException(
					getLocalizedString("DuplicateVirtualServerID", new Object[] { vs } ));
			}

			if (!vsList.contains(vs)) {
				throw new CommandException(
					getLocalizedString("InvalidVirtualServerID", new Object[] {vs} ));
			}

			virtualServers.add(vs);

		}

		// Returns the user's string as given, not a rebuilt list.
		return vsStr;
	}


    private Properties getCMPProperties()
    {
        // options and keys are parallel arrays: the option at index i is stored under the key at
        // index i.
        String [] options = { DB_VENDOR_NAME_OPTION, CREATE_TABLES_OPTION,
                              DROP_AND_CREATE_TABLES_OPTION, UNIQUE_TABLENAMES_OPTION };

        String [] keys = { "CmpInfo.dbVendorName", "CmpInfo.CREATE_TABLES",
                           "CmpInfo.DROP_AND_CREATE_TABLES", "CmpInfo.uniqueTableNames" };

        // Only options present on the command line are added; with none given, the result is
        // empty.
        Properties props = new Properties();

        for(int i = 0; i < options.length; i++)
        {
            Option option = findOption(options[i]);

            if(option != null)
            {
                // The option's declared type is looked up in the definition of the command under
                // its current name.
                ValidCommand validCommand = CommandFactory.getValidCommand(getName());
                ValidOption voption = validCommand.getOption(options[i]);

                // boolean options are normalized to "true" or "false"
                if( voption.getType().equalsIgnoreCase("boolean") )
                {                                    
                    // new Boolean(value) is true only for "true" in any case, so any other value
                    // is stored as "false".
                    props.put(keys[i], new Boolean(option.getValue()).toString());
                }
                else {
                    props.put(keys[i], option.getValue());
                }
            }
        }

        return props;
    }

}
