/*
 * Stores two round tasks, one with two point rows and one with one, then deletes the first through
 * the rounds calendar's delete command. Counting rows by task id then shows that the deleted task
 * and both of its rows are gone, while the other task and its row remain.
 */
package com.lorvotia.controlpoint.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.inceptium.core.classtodb.INFactoryRecords;
import com.lorvotia.HostFixture;

import org.junit.jupiter.api.Test;

/** Deleting a round task from the rounds calendar deletes its points' rows, and no other task's. */
class DeleteTaskTest {

    @Test
    void deletingATaskDeletesOnlyItsPointRows() throws Exception {
        HostFixture fx = new HostFixture();
        ControlPointTask gone = task(fx, 2);
        ControlPointTask kept = task(fx, 1);

        fx.host.handle("Effetuate");
        fx.host.handle("delete " + gone.getId_ControlPointTask());

        assertEquals(0, count(fx, ControlPointTask.class, gone.getId_ControlPointTask()));
        assertEquals(0, count(fx, ControlPointListTask.class, gone.getId_ControlPointTask()));
        assertEquals(1, count(fx, ControlPointTask.class, kept.getId_ControlPointTask()));
        assertEquals(1, count(fx, ControlPointListTask.class, kept.getId_ControlPointTask()));
    }

    /**
     * Stores the task first and reads its id after addToDB, then stores the given number of point
     * rows that reference that id.
     */
    private static ControlPointTask task(HostFixture fx, int points) {
        ControlPointTask task = new ControlPointTask();
        task.setWeb_Session(fx.session);
        task.addToDB();
        for (int i = 0; i < points; i++) {
            ControlPointListTask point = new ControlPointListTask();
            point.setId_ControlPointTask(task.getId_ControlPointTask());
            point.setWeb_Session(fx.session);
            point.addToDB();
        }
        return task;
    }

    /**
     * Counts the records of the class whose id_ControlPointTask equals the given id, bound as a
     * query parameter.
     */
    private static int count(HostFixture fx, Class<?> c, String task) {
        return INFactoryRecords.getNewIstance(fx.session).query(c, "where id_ControlPointTask=?", "", "", task).size();
    }
}
