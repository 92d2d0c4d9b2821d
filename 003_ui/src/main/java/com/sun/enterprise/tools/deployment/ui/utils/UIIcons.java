/*
 * Maps image names and descriptor objects to Swing icons loaded from an image directory on this
 * class's classpath. An image name becomes a resource URL in _getImageResource, getImageResource
 * falls back to the default image when the name is missing, and getImageFor or getImageIconFor
 * turn that URL into an AWT Image or an ImageIcon. getIconFor accepts a string, a descriptor or a
 * descriptor Class. It unwraps proxies, deployed objects, modules and module types to a class,
 * then walks an ordered chain of isAssignableFrom checks to pick an image name. The Class objects
 * for that chain are looked up by name on first use and cached in static fields shared by all
 * calls.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentModule;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentPlatform;
import com.sun.enterprise.tools.deployment.ui.dtv.IconDescriptor;
import com.sun.enterprise.tools.deployment.ui.dtv.ProxyDescriptor;
import com.sun.enterprise.tools.deployment.ui.server.DeployedObjectDescriptor;
import com.sun.enterprise.tools.deployment.ui.server.ServerDescriptor;
import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.Print;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.enterprise.deploy.shared.ModuleType;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class UIIcons {

  /**
   * The class is looked up through the cached uiIconsClass field. Because that field has no
   * initializer of its own, the value assigned here is not reset when the later static fields are
   * initialized.
   */
  private static LocalStringManagerImpl localStrings =
      new LocalStringManagerImpl(UIIcons.uiIconsClass == null ? (UIIcons.uiIconsClass =
          classForName("com.sun.enterprise.tools.deployment.ui.utils.UIIcons"))
          : UIIcons.uiIconsClass);


  /**
   * The path has no leading or trailing slash: it is relative to the classpath root, and
   * _getImageResource adds the separator before the file name.
   */
  private static String IMAGE_ARCH_DIR =
      "com/sun/enterprise/tools/deployment/ui/images";

  //////////////////////////////////////////////////////////////////////////
  // Natural Icon Files
  //
  public static String J2EE_ICON = "duke-suitcase.gif";
  public static String SPLASH_ICON = "splash_screen.gif";
  public static String DESCRIPTION_ICON = "16x16DescriptionIcon.gif";
  public static String NO_DESCRIPTION_ICON = "16x16NoDescriptionIcon.gif";
  public static String ICONS_ICON = "CameraFlash_16.gif";
  public static String NO_ICONS_ICON = "Camera_16.gif";
  public static String CONF_PROPS_EMPTY_TBL_ICON =
      "ConfPropertiesEmpty2.gif";
  public static String CONF_PROPS_FILLED_TBL_ICON =
      "ConfPropertiesFull4.gif";
  public static String CONF_PROPS_EMPTY_ICON =
      "ConfPropertiesEmpty_24.gif";
  public static String CONF_PROPS_FILLED_ICON =
      "ConfPropertiesFull_24.gif";

  /**
   * These three names are chosen by getIconFor for Application, WebBundleDescriptor and
   * EjbBundleDescriptor classes.
   */
  public static String APPLICATION_ICON =
      "application_16.gif";
  public static String WEB_BUNDLE_ICON =
      "war_16.gif";
  public static String EJB_BUNDLE_ICON =
      "jar_16.gif";

  /**
   * Chosen by getIconFor for DeploymentSettingsDescriptor classes.
   */
  public static String DEPLOYMENT_SETTINGS_ICON =
      "deployment_settings_16.gif";
  public static String SERVERS_ICON =
      "j2ee_server_16.gif";
  /**
   * This is the same file as TREE_HOST_ICON. getIconFor uses it only in debug mode, for the server
   * that is the current manager.
   */
  public static String CURRENT_SERVER_ICON =
      "trhost.gif";

  //////////////////////////////////////////////////////////////////////////
  // Natural MultiplicityType Icon Files
  //
  public static String MULTIPLICITY_1_1 = "multi_one2one.gif";
  public static String MULTIPLICITY_1_M = "multi_one2many.gif";
  public static String MULTIPLICITY_M_1 = "multi_many2one.gif";
  public static String MULTIPLICITY_M_M = "multi_many2many.gif";

  /////////////////////////////////////////////////////////////////////////
  // Validation Errors
  //
    public static String VALIDATE_ERROR_ICON = "verify.gif";

  //////////////////////////////////////////////////////////////////////////
  // Icon Files ( mappings for generic Descriptor types )
  //
  private static String EJB_ICON =
      "ejb_16.gif";
  /**
   * Entity, message and session beans each have their own field, although all of them name the
   * same file as EJB_ICON. Changing one field changes only that kind's icon.
   */
  private static String EJB_ENTITY_ICON =
      "ejb_16.gif";
  private static String EJB_MESSAGE_ICON =
      "ejb_16.gif";
  private static String EJB_SESSION_ICON =
      "ejb_16.gif";
  private static String SERVLET_ICON =
      "web_component_16.gif";
  /**
   * Servlets and JSPs share one file. getIconFor still branches between SERVLET_ICON and JSP_ICON
   * on the descriptor's isServlet flag.
   */
  private static String JSP_ICON =
      "web_component_16.gif";
  private static String JAXRPC_ICON =
      "JAXRPC_16.gif";
  private static String HOST_ICON =
      "host_16.gif";
  private static String APPLICATION_CLIENT_ICON =
      "application_client_16.gif";
  private static String DEPENDENT_OBJECT_ICON =
      "16x16DependentObject.gif";
  private static String CONNECTOR_ICON =
      "16x16ResourceAdapter.gif";
  private static String CONNECTION_FACTORY_ICON =
      "16x16ConnectionFactory.gif";
  /**
   * Chosen by getIconFor for DeployedObjectDescriptor classes.
   */
  private static String GENERIC_ICON = "16x16GenericObject.gif";
  /////////////////////////////////////////////////////////////////////////
  // Default Icon Files
  //
  private static String DEFAULT_ICON = "default.gif";


  //////////////////////////////////////////////////////////////////////////
  // Icon Files ( common )
  //
  private static String OPEN_APP_ICON = "openapp.gif";
  private static String NEW_APP_ICON = "newapp.gif";
  private static String NEW_APP_CLIENT_ICON = "newappcl.gif";
  private static String NEW_ENT_BEAN_ICON = "newentbn.gif";
  private static String NEW_WEB_COMP_ICON = "newwebcp.gif";
  private static String ADD_APP_CLIENT_ICON = "addappcl.gif";
  private static String ADD_EJB_ICON = "addejb.gif";
  private static String ADD_WEB_ICON = "addweb.gif";
  private static String REMOVE_ICON = "remove.gif";
  private static String ADD_HOST_ICON = "addhost.gif";
  private static String DEPLOY_ICON = "deploy_application_16.gif";
  private static String VERIFY_ICON = "verifier_16.gif";
  private static String SAVE_ICON = "save.gif";
  private static String ROLES_GUIDE_ICON = "rolesgd.gif";
  private static String HELP_ICON = "help.gif";
  private static String COPY_ICON = "copy.gif";
  private static String CUT_ICON = "cut.gif";
  private static String PASTE_ICON = "paste.gif";
  private static String TREE_FOLDER_ICON = "trfolder.gif";
  private static String TREE_HOST_ICON = "trhost.gif";
  private static String TREE_APP_ICON = "trapp.gif";
  private static String TREE_SERVER_ICON = "trserver.gif";
  private static String TREE_BEANS_ICON = "trbeans.gif";
  private static String TREE_BEAN_ICON = "trbean.gif";
  /**
   * This names the same file as APPLICATION_CLIENT_ICON rather than a tr-prefixed file.
   */
  private static String TREE_APP_CLIENT_ICON = "application_client_16.gif";
  private static String TREE_WEBS_ICON = "trwebs.gif";
  private static String TREE_WEB_ICON = "trweb.gif";
  private static String SMALL_ADD_APP_CL_ICON = "smaddappcl.gif";
  private static String SMALL_ADD_EJB_ICON = "smaddejb.gif";
  private static String SMALL_ADD_WEB_ICON = "smaddweb.gif";
  private static String SMALL_REMOVE_ICON = "smremove.gif";
  private static String SMALL_ADD_HOST_ICON = "smaddhost.gif";
  private static String SMALL_DEPLOY_ICON = "smdeploy.gif";
  private static String SMALL_VERIFY_ICON = "verifier_16.gif";
  private static String SMALL_SAVE_ICON = "smsave.gif";
  private static String SMALL_CUT_ICON = "smcut.gif";
  private static String SMALL_COPY_ICON = "smcopy.gif";
  private static String SMALL_PASTE_ICON = "smpaste.gif";
  private static String SMALL_ROLES_GUIDE_ICON = "smrolesgd.gif";
  private static String SMALL_HELP_ICON = "smhelp.gif";
  private static String SMALL_NEW_APP_ICON = "smnewapp.gif";
  private static String SMALL_NEW_APP_CL_ICON = "smnewappcl.gif";
  private static String SMALL_NEW_EJB_ICON = "smnewbean.gif";
  private static String SMALL_NEW_WEB_ICON = "smnewweb.gif";
  private static String DUKE_ICON = "duke.gif";
  private static String WEB_PAGE_ICON = "webpage.gif";
  private static String RIP_OFF_ICON = "ripoff.gif";


  /////////////////////////////////////////////////////////////////////////
  // HELPER METHODS
  /////////////////////////////////////////////////////////////////////////

  // Returns URL for passed image name
  private static URL _getImageResource(String imgName) {
    // Resolved through the loader of this class, so the images ship beside its classes.
    // The path has no leading slash because ClassLoader.getResource names are relative to the
    // classpath root. Returns null when the resource is absent.
    return UIIcons.class.getClassLoader().getResource(
        IMAGE_ARCH_DIR + "/" + imgName);
  }

  // Returns URL for passed image name, falling back to the default icon
  // Also prints debug to appropriate stream
  private static URL getImageResource(String imgName) {
    // A missing image is logged and the default image is tried instead. If default.gif is also
    // absent, null is returned, and both callers below pass that on as null.
    URL imgURL = _getImageResource(imgName);
    if (imgURL == null) {
      Print.dprintln("Image 'Resource' not found: " + imgName);
      imgURL = _getImageResource(DEFAULT_ICON);
    }

    return imgURL;
  }


  // Returns image for passed image name
  public static Image getImageFor(String imgName) {
    URL imgURL = getImageResource(imgName);
    // Toolkit.getImage loads asynchronously, so the pixel data may not yet be available when this
    // Image is returned.
    return imgURL != null ? Toolkit.getDefaultToolkit().getImage(imgURL) : null;
  }


  // Returns ImageIcon for passed image name
  public static ImageIcon getImageIconFor(String imgName) {
    URL imgURL = getImageResource(imgName);
    // ImageIcon loads the image before returning, so the icon's size is known to the caller at
    // once.
    return imgURL != null ? new ImageIcon(imgURL) : null;
  }


  public static ImageIcon getDefaultIcon() {
    // Returns null only when default.gif itself cannot be found on the classpath.
    return getImageIconFor(DEFAULT_ICON);
  }


  public static Icon getUIManagerIcon(String iconName) {
    // Reads the current look-and-feel defaults. An unknown key yields null, with no fallback to
    // the default image.
    return UIManager.getIcon(iconName);
  }


  /**
   * @param descriptor -- descriptor OR Class of such
   * @return -- icon for the passed descriptor or class
   */
  public static Icon getIconFor(Object descriptor) {
    // Always asks for the default icon when nothing matches, so callers of this overload receive
    // null only when default.gif is missing.
    return getIconFor(descriptor, true);
  }


  /**
   *
   * @param descriptor -- descriptor OR Class of such
   * @param dftIfNotFound -- return default icon if no icon found
   * @return -- icon for the passed descriptor or class
   *
   */
  public static Icon getIconFor(Object descriptor, boolean dftIfNotFound) {
    Icon icon = null;

    // Precondition: must have non-null descriptor
    if (descriptor == null) {
      // A null argument gets the default icon even when dftIfNotFound is false.
      Print.dprintln("Descriptor is 'null'");
      return icon = getDefaultIcon();
    }
    // Object.class itself gets the default icon
    if (descriptor == (objectClass == null ? (objectClass =
        classForName("java.lang.Object")) : objectClass)) {
      return icon = getDefaultIcon();
    }
    // return directly if a String
    if (descriptor instanceof String) {
      // A string is taken as an image file name. For example, "war_16.gif" yields that image, and
      // an unknown name yields default.gif through getImageResource. The recursive calls below
      // with the icon-name fields resolve through this branch.
      return icon = getImageIconFor((String) descriptor);
    }

    // in debug mode, mark the current DeploymentPlatform server
    if (UIConfig.debugMode()) {
      if (descriptor instanceof ServerDescriptor) {
        DeploymentPlatform.ManagerURI mgrUri =
            ((ServerDescriptor) descriptor).getServer();
        // Only the server whose manager URI equals the current one gets CURRENT_SERVER_ICON. Other
        // servers continue to the HOST_ICON mapping.
        if (mgrUri.equals(DeploymentPlatform.getCurrentManagerURI()))
          return getIconFor(CURRENT_SERVER_ICON);
      }
    }

    // if IconDescriptor try to get at descriptor icon
    if (descriptor instanceof IconDescriptor) {
      // An icon supplied by the descriptor itself wins. When it is null, the lookup goes on with
      // the type mappings.
      if ((icon = ((IconDescriptor) descriptor).getIcon()) != null) {
        return icon;
      }
    }

    // If ProxyDescriptor use its proxied descriptor object
    if (descriptor instanceof ProxyDescriptor) {
      // The proxy is unwrapped once. The wrapped object then goes through the same conversions and
      // mappings as a direct argument.
      descriptor = ((ProxyDescriptor) descriptor).getDescriptor();
    }

    // Massage Types
    if (descriptor instanceof DeployedObjectDescriptor) {
      // Only one of these three conversions runs per call. Each replaces the object with a Class
      // or ModuleType so the mapping below works on a type rather than an instance.
      descriptor = ((DeployedObjectDescriptor) descriptor).getType();
    } else if (descriptor instanceof DeploymentModule) {
      descriptor = ((DeploymentModule) descriptor).getModuleClassType();
    } else if (descriptor instanceof ModuleType) {
      descriptor = DeploymentPlatform.getClassForModuleType((ModuleType) descriptor);
    }
    // class used for the lookup and the error msg
    Class descriptorClass = (descriptor instanceof Class) ?
        (Class) descriptor : descriptor.getClass();

    // otherwise look through simple mappings
    try {
      // The checks run in order, and the first match wins. A class assignable to several listed
      // types gets the earliest one's icon. For example, the generic EjbDescriptor check only
      // applies after the entity, message and session checks fail. Each Class is resolved by name
      // once and then reused from its static field.
      if ((serverDescriptorClass == null ?
          (serverDescriptorClass =
              classForName("com.sun.enterprise.tools.deployment.ui.server.ServerDescriptor")) : serverDescriptorClass)
          .isAssignableFrom(descriptorClass)) {
        // The recursive call receives a string, so it returns through the image-name branch near
        // the top.
        icon = getIconFor(HOST_ICON);
      } else if ((applicationClass == null ? (applicationClass =
          classForName("com.sun.enterprise.deployment.Application")) : applicationClass).isAssignableFrom(
          descriptorClass)) {
        icon = getIconFor(APPLICATION_ICON);
      } else if ((ejbBundleDescriptorClass == null ?
          (ejbBundleDescriptorClass =
              classForName("com.sun.enterprise.deployment.EjbBundleDescriptor")) : ejbBundleDescriptorClass)
          .isAssignableFrom(descriptorClass)) {
        icon = getIconFor(EJB_BUNDLE_ICON);
      } else if ((webBundleDescriptorClass == null ?
          (webBundleDescriptorClass =
              classForName("com.sun.enterprise.deployment.WebBundleDescriptor")) : webBundleDescriptorClass)
          .isAssignableFrom(descriptorClass)) {
        icon = getIconFor(WEB_BUNDLE_ICON);
      } else if ((ejbEntityDescriptorClass == null ?
          (ejbEntityDescriptorClass =
              classForName("com.sun.enterprise.deployment.EjbEntityDescriptor")) : ejbEntityDescriptorClass)
          .isAssignableFrom(descriptorClass)) {
        icon = getIconFor(EJB_ENTITY_ICON);
      } else if ((ejbMessageBeanDescriptorClass == null ?
          (ejbMessageBeanDescriptorClass =
              classForName("com.sun.enterprise.deployment.EjbMessageBeanDescriptor")) : ejbMessageBeanDescriptorClass)
          .isAssignableFrom(descriptorClass)) {
        icon = getIconFor(EJB_MESSAGE_ICON);
      } else if ((ejbSessionDescriptorClass == null ?
          (ejbSessionDescriptorClass =
              classForName("com.sun.enterprise.deployment.EjbSessionDescriptor")) : ejbSessionDescriptorClass)
          .isAssignableFrom(descriptorClass)) {
        icon = getIconFor(EJB_SESSION_ICON);
      } else if ((ejbDescriptorClass == null ?
          (ejbDescriptorClass =
              classForName("com.sun.enterprise.deployment.EjbDescriptor")) : ejbDescriptorClass)
          .isAssignableFrom(descriptorClass)) {
        icon = getIconFor(EJB_ICON);

      } else if ((webComponentDescriptorImplClass == null ?
          (webComponentDescriptorImplClass =
              classForName("com.sun.enterprise.deployment.WebComponentDescriptorImpl")) : webComponentDescriptorImplClass)
          .isAssignableFrom(descriptorClass)) {
        // The servlet flag needs a descriptor instance. A Class carries no such flag, so it gets
        // the servlet icon.
        if (!(descriptor instanceof WebComponentDescriptorImpl)
            || ((WebComponentDescriptorImpl) descriptor).isServlet()) {
          // Covers both a Class argument, which has no flag, and an instance reporting isServlet.
          icon = getIconFor(SERVLET_ICON);
        } else {
          icon = getIconFor(JSP_ICON);
        }
      } else if ((applicationClientDescriptorClass == null ?
          (applicationClientDescriptorClass =
              classForName("com.sun.enterprise.deployment.ApplicationClientDescriptor")) : applicationClientDescriptorClass)
          .isAssignableFrom(descriptorClass)) {
        // Application clients are mapped after the web component check, so a class matching both
        // would take the servlet or JSP branch.
        icon = getIconFor(APPLICATION_CLIENT_ICON);

      } else if ((connectorDescriptorClass == null ?
          (connectorDescriptorClass = classForName("com.sun.enterprise.deployment.ConnectorDescriptor")) : connectorDescriptorClass)
          .isAssignableFrom(descriptorClass)) {
        icon = getIconFor(CONNECTOR_ICON);
      } else if ((connectorResourceClass == null ?
          (connectorResourceClass =
              classForName("com.sun.enterprise.repository.ConnectorResource")) : connectorResourceClass)
          .isAssignableFrom(descriptorClass)) {
        // ConnectorResource is resolved from the repository package, unlike the deployment
        // descriptor classes above.
        icon = getIconFor(CONNECTION_FACTORY_ICON);
      }
      else if ((deployedObjectDescriptorClass == null ?
          (deployedObjectDescriptorClass =
              classForName("com.sun.enterprise.tools.deployment.ui.server.DeployedObjectDescriptor")) : deployedObjectDescriptorClass)
          .isAssignableFrom(descriptorClass)) {
        // Instances of DeployedObjectDescriptor were already replaced by their type above. This
        // branch is reached when the class itself or a subclass is passed, or when that type is
        // such a class.
        icon = getIconFor(GENERIC_ICON);
      } else if ((deploymentSettingsDescriptorClass == null ?
          (deploymentSettingsDescriptorClass =
              classForName("com.sun.enterprise.tools.deployment.ui.cfgbn.DeploymentSettingsDescriptor")) : deploymentSettingsDescriptorClass)
          .isAssignableFrom(descriptorClass)) {
        icon = getIconFor(DEPLOYMENT_SETTINGS_ICON);
      }
    } catch (Throwable t) {
      // A failed class lookup surfaces here as NoClassDefFoundError from classForName. It ends the
      // chain early with the icon still null, so the default logic below then applies.
      Print.dprintStackTrace("Unexpected Exception caught", t);
    }
    // With dftIfNotFound false, an unmatched descriptor returns null here instead of the default
    // icon.
    if (icon == null && dftIfNotFound) {
      // A Descriptor is named by its display name, and anything else, including a Class, by
      // toString. The stack trace is logged so the caller that asked for the missing mapping can
      // be found.
      String displayName =
          descriptor instanceof Descriptor ? ((Descriptor) descriptor).getDisplayName() : descriptor.toString();
      Print.dprintStackTrace(
          "No Icon for '" + descriptorClass.getName() + "' ("
              + displayName + ")");
      icon = getDefaultIcon();
    }
    return icon;
  }


  /**
   * Each cache field is null until its first lookup through classForName and is reused afterwards.
   * The fields are package-visible and not synchronized.
   */
  static Class uiIconsClass;
  static Class objectClass;
  static Class serverDescriptorClass;
  static Class applicationClass;
  static Class ejbBundleDescriptorClass;
  static Class webBundleDescriptorClass;
  static Class ejbEntityDescriptorClass;
  static Class ejbMessageBeanDescriptorClass;
  static Class ejbSessionDescriptorClass;
  static Class ejbDescriptorClass;
  static Class webComponentDescriptorImplClass;
  static Class applicationClientDescriptorClass;
  static Class connectorDescriptorClass;
  static Class connectorResourceClass;
  static Class deployedObjectDescriptorClass;
  static Class deploymentSettingsDescriptorClass;

  // re-wire class.forName to not throw checked exceptions
  static Class classForName(String className) {
    try {
      // Class.forName uses the loader that defined UIIcons and initializes the named class if it
      // has not been initialized yet.
      return Class.forName(className);
    } catch (ClassNotFoundException ce) {
      // The checked exception is turned into an Error carrying the same message, so lookups can
      // sit inside field initializers and conditional expressions. Inside getIconFor it is caught
      // by the Throwable handler. In the localStrings initializer it fails class initialization.
      throw new NoClassDefFoundError(ce.getMessage());
    }
  }
}
