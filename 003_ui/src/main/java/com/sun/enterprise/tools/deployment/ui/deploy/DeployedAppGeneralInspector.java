/*
 * General tab of the inspector for a deployed module. It shows the module's name, type and running
 * state in read-only fields, with Start, Stop and Undeploy buttons. setDescriptor stores the
 * module's descriptor and asks for a refresh. refresh reads the running state once and uses that
 * same value for both the status text and which buttons are enabled. Each button sends a
 * one-element module array to the application's deployment manager, refreshes the pane, and then
 * reports the module's server as changed.
 */
package com.sun.enterprise.tools.deployment.ui.deploy;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.server.DTServerManager;
import com.sun.enterprise.tools.deployment.ui.server.DeployedObjectDescriptor;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * General tab of a deployed module: its name, type and running state. Start, stop and undeploy
 * go through the deployment manager, as in the server's list of deployed objects, and the server
 * is told of the change.
 */
public class DeployedAppGeneralInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(DeployedAppGeneralInspector.class);

    private static final String TABNAME =
	localStrings.getLocalString("ui.deployedappgeneralinspector.tabname", "General");
    private static final String NAME =
	localStrings.getLocalString("ui.deployedappgeneralinspector.name", "Deployed Object:");
    private static final String TYPE =
	localStrings.getLocalString("ui.deployedappgeneralinspector.type", "Type:");
    private static final String STATUS =
	localStrings.getLocalString("ui.deployedappgeneralinspector.status", "Status:");
    private static final String RUNNING =
	localStrings.getLocalString("ui.deployedappgeneralinspector.running", "Running");
    private static final String STOPPED =
	localStrings.getLocalString("ui.deployedappgeneralinspector.stopped", "Stopped");
    private static final String UNKNOWN =
	localStrings.getLocalString("ui.deployedappgeneralinspector.unknown", "Unknown");
    private static final String START =
	localStrings.getLocalString("ui.deployedappgeneralinspector.start", "Start");
    private static final String STOP =
	localStrings.getLocalString("ui.deployedappgeneralinspector.stop", "Stop");
    private static final String UNDEPLOY =
	localStrings.getLocalString("ui.deployedappgeneralinspector.undeploy", "Undeploy");

    /**
     * Null when the inspector was handed anything other than a DeployedObjectDescriptor; refresh
     * then shows empty fields and disables every button.
     */
    private DeployedObjectDescriptor descriptor = null;
    private UITitledTextField name;
    private UITitledTextField type;
    private UITitledTextField status;
    private UIButton start;
    private UIButton stop;
    private UIButton undeploy;

    public static InspectorPane newInspectorPane(String mode) {
	return new DeployedAppGeneralInspector(mode);
    }

    private DeployedAppGeneralInspector(String mode) {
	setInspectorMode(mode);
	setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = 0;
	// RELATIVE places each added component in the row below the previous one, so the three fields
	// and the button row stack in order in a single column.
	c.gridy = GridBagConstraints.RELATIVE;
	c.weightx = 1.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(3, 5, 3, 5);
	name = new UITitledTextField(NAME, false);
	type = new UITitledTextField(TYPE, false);
	status = new UITitledTextField(STATUS, false);
	UITitledTextField[] fields = { name, type, status };
	for (int i = 0; i < fields.length; i++) {
	    fields[i].setReadOnly(true);
	    add(fields[i], c);
	}
	JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
	start = new UIButton(START, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    DT.getDeploymentManager().startObject(selected());
		    changed();
		}
	    });
	stop = new UIButton(STOP, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    DT.getDeploymentManager().stopObject(selected());
		    changed();
		}
	    });
	undeploy = new UIButton(UNDEPLOY, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    DT.getDeploymentManager().undeployObject(selected());
		    changed();
		}
	    });
	buttons.add(start);
	buttons.add(stop);
	buttons.add(undeploy);
	// Only the last row takes the spare height, and NORTHWEST with NONE keeps the buttons at their
	// natural size in the top-left of that space, so the fields stay packed at the top.
	c.weighty = 1.0;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.fill = GridBagConstraints.NONE;
	add(buttons, c);
    }

    public String getTabName() {
	return TABNAME;
    }

    public String getHelpID() {
	return "General";
    }

    public Class getDescriptorClass() {
	return DeployedObjectDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	// Any other descriptor type, or null, clears the pane rather than keeping the previous module.
	descriptor = (d instanceof DeployedObjectDescriptor) ? (DeployedObjectDescriptor) d : null;
	invokeRefresh();
    }

    /** Start is offered for a stopped module, stop for a running one, undeploy for a deployed one. */
    public void refresh() {
	DeploymentModule m = (descriptor == null) ? null : descriptor.getDeploymentModule();
	// -1 stands for "no module". Otherwise the value from _isRunning is used as is: 1 shows
	// Running and 0 shows Stopped.
	int running = (m == null) ? -1 : m._isRunning();
	name.setText((m == null) ? "" : m.getName());
	type.setText((m == null || m.getModuleType() == null) ? "" : m.getModuleType().toString());
	// Any value other than 0 or 1 shows Unknown. A module reporting 2, for example, shows Unknown
	// with Start and Stop disabled, yet Undeploy stays enabled because 2 >= 0.
	status.setText((running == 1) ? RUNNING : (running == 0) ? STOPPED : UNKNOWN);
	start.setEnabled(running == 0);
	stop.setEnabled(running == 1);
	undeploy.setEnabled(running >= 0);
    }

    private DeploymentModule[] selected() {
	// Each command acts on exactly one module, the one of the current descriptor.
	return new DeploymentModule[] { descriptor.getDeploymentModule() };
    }

    /** Redraws the pane and lets the server's listeners (the tree among them) follow. */
    private void changed() {
	invokeRefresh();
	// The pane is refreshed first, then the descriptor's server is passed to the server manager's
	// serverChanged.
	DTServerManager.getServerManager().serverChanged(descriptor.getServerDescriptor());
    }
}
