package policy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class KeyGenFrame extends JFrame implements ActionListener {

	JTextField serialField = new JTextField(20);
	JTextField factorField = new JTextField(20);
	JTextField keyField = new JTextField(20);
	JButton buttonGenerate = new JButton("Generate");
	
	public KeyGenFrame(String initialFactor){
		designGUI();
		factorField.setText(initialFactor);
	}
	
	private void designGUI(){
		
		JPanel panelRoot = new JPanel(new BorderLayout());
		
		JPanel formPane = new JPanel(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx=0;
		gbc.gridy=0;
		formPane.add(new JLabel("Serial number:"),gbc);
		
		gbc.gridx=1;
		gbc.gridy=0;
		
		formPane.add(serialField,gbc);
		
		gbc.gridx=0;
		gbc.gridy=1;
		formPane.add(new JLabel("Factor:"),gbc);
		
		gbc.gridx=1;
		gbc.gridy=1;		
		formPane.add(factorField,gbc);
		
		gbc.gridx=0;
		gbc.gridy=2;
		formPane.add(new JLabel("Key:"),gbc);
		
		gbc.gridx=1;
		gbc.gridy=2;		
		formPane.add(keyField,gbc);		
		
		panelRoot.add(formPane);
		
		panelRoot.add(buttonGenerate,BorderLayout.SOUTH);
		
		buttonGenerate.addActionListener(this);
		
		add(panelRoot);		
	}
	
	public void actionPerformed(ActionEvent event){
		
		String text = serialField.getText();
		String factor = factorField.getText();
		

		PolicyManager.getInstance().setSoftwareID(""+factor);
		
		String key = PolicyManager.getInstance().getKeyForMacAddressWithSoftwareID(text);
		
		keyField.setText(key);
	}
	
	public static void main(String [] args){
		
		KeyGenFrame frame = new KeyGenFrame("");
		frame.setSize(new Dimension(400,200));
		frame.setVisible(true);
	}

}
