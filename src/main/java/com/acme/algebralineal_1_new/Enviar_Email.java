/*
 * Screen for writing an error report: the user types a sender address and a message. Accept hands
 * both to a mail app through a chooser, and Cancel just closes the screen. enviarMensaje checks
 * both fields and stores any problem in alerta. Accept closes the screen only when alerta is still
 * null, and otherwise shows it as a toast, which also clears it.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Enviar_Email extends AppCompatActivity {

    Button aceptarMsjBtn;
    Button cancelarMsjBtn;

    Context context;

    EditText emailFrom;
    EditText mensaje;

    boolean enviado = false;

    final String myEmail = "contacto@correo.example";

    String alerta = null;

    /**
     * Builds an ACTION_SEND intent with the recipients, copy list, subject and body. Type
     * message/rfc822 limits the chooser to apps that accept that MIME type.
     */
    private void enviar(String[] emailsTo, String[] emailsCC, String subject, String emailMsg){

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setData(Uri.parse("mailto:"));

        i.putExtra(Intent.EXTRA_EMAIL, emailsTo);
        i.putExtra(Intent.EXTRA_CC, emailsCC);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, emailMsg);

        //need this to prompts email client only
        i.setType("message/rfc822");

        startActivity(Intent.createChooser(i, "Email"));
    }

    /**
     * Both fields are trimmed before checking. The sender is checked first, so if both are empty
     * only the sender message is set.
     */
    private void enviarMensaje(){
        String from = emailFrom.getText().toString().trim();
        String msjTxt = mensaje.getText().toString().trim();

        if (from.equals("")) {
            alerta = context.getString(R.string.debesEscribirDireccionEmailRemitente);
        } else if (msjTxt.equals("")) {
            alerta = context.getString(R.string.noHayMensajeEnEmail);
        } else {
            // The sender address is put at the top of the body, followed by a blank line, so it
            // reaches the recipient as part of the text.
            enviar(new String[]{myEmail}, new String[]{"copia@correo.example"}, "ÁLGEBRA LINEAL: INFORME DE ERRORES", from + "\n\n" + msjTxt);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enviar__email);

        emailFrom = findViewById(R.id.fromEdtTxt);
        mensaje = findViewById(R.id.mensajeEdtTxt);
        aceptarMsjBtn = findViewById(R.id.aceptarMnsjBtn);
        cancelarMsjBtn = findViewById(R.id.cancelarMnsjBtn);
        context = this.getApplicationContext();

        aceptarMsjBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviarMensaje();
                // The screen closes only when validation set no message. Otherwise it stays open
                // and the toast explains what is missing.
                if(alerta==null) { finish(); }
                if(alerta!=null) { showToastCorta(alerta); }
            }
        });

        cancelarMsjBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviado = false;
                finish();
            }
        });
    }

    //////////////////////
    // VISOR DE INFORMES
    protected void showToastCorta(String textoAMostrar){
        // Toast Corto : muestra el mensaje durante poco tiempo
        Toast toast1 = Toast.makeText(getApplicationContext(), textoAMostrar, Toast.LENGTH_SHORT);
        alerta = null; toast1.show();
    }
}
