/*
 * Holds one quiz session: the drawn questions, the current position and group, and the answer
 * counts. Code 0 draws numero random questions from every topic; any other code draws up to 40
 * from that topic alone.
 */
package net.zenvotra.quizz;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClassQuiz {
    public List<ClassDomanda> domande = new ArrayList<>();
    public int gen_time = (int) System.currentTimeMillis();
    public int current = 0;
    public int multip = 0;
    public int esatte = 0;
    public int errate = 0;
    public boolean correct = false;
    public ClassQuiz() {}
    public ClassQuiz(int argome) throws IOException {
        this();
        if (argome==0) {
            List<ClassArgoment> argo = Global.db.getListaArgomenti();
            for (ClassArgoment a: argo) {
                domande.addAll(Global.db.getDomandeEsame(a.codice, a.numero));
            }
        } else
            domande = Global.db.getDomandeEsame(argome, 40);
    }
    public int TotaleRisposte() {
        int risposte = 0;
        // A question counts as answered when its answer is anything other than "N".
        for (ClassDomanda d: domande)
            if (!d.RISPOSTA.equals("N")) risposte++;
        return risposte;
    }
    public int Errate() {
        errate = 0;
        // Unanswered questions count as wrong unless their VALORE is "N"; with 40 questions, 35
        // answered and 30 of those right, the result is 10.
        for (ClassDomanda d: domande)
            if (!d.Esatta()) errate++;
        return errate;
    }
}
